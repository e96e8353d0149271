/*
 * Fragment base type whose subclasses must accept a ShopInfo2 through setShopInfo.
 */
package com.ixdatec.hq_shops;

import android.support.v4.app.Fragment;

import com.ixdatec.hq_shop2.bean.ShopInfo2;

public abstract class BaseShopFragment extends Fragment {
    public abstract void setShopInfo(ShopInfo2 shopInfo);
}
