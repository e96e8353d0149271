package com.ixdatec.mine.oilcard.adapter;

import android.content.Context;

import com.ixdatec.mine.oilcard.bean.DetailInfo;

import java.util.ArrayList;

/**
 * 账户明细: AccountAdapter's rows over the account's recharges.
 */
public class AccountDetailAdapter extends AccountAdapter {

    public AccountDetailAdapter(Context context, ArrayList<DetailInfo> list) {
        super(list, context);
    }
}
