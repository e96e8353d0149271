package com.ixdatec.mine;

import android.content.Intent;

import com.ixdatec.hq_shop2.adress.MyAdressActivity;

/**
 * 收货地址：列表、选中后把地址交回发起的界面（extra "middle_choicePlace"），
 * 新增或修改地址回来后重新加载列表
 */
public class AddressActivity extends MyAdressActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0: AddAddressActivity, 1: ChangeAddressActivity (AddressAdapter)
        if (requestCode == 0 || requestCode == 1) {
            recreate();
        }
    }
}
