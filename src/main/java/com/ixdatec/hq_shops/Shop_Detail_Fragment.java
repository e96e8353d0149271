/*
 * Takes the shop info and builds the shop's detail page address from its shop id.
 */
package com.ixdatec.hq_shops;

import com.ixdatec.hq_shop2.bean.ShopInfo2;

/**
 * 商店详情
 */
public class Shop_Detail_Fragment extends BaseShopFragment {

	@Override
	public void setShopInfo(ShopInfo2 info) {
		String shopUrl = "http://api.shop.example//api/shop/2/" + info.getShopId()
				+ ".htm";
	}

}
