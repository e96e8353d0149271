package com.ixdatec.main;

/**
 * The store detail the store lists open (extras shop_id, shop_title, shop_lon, shop_lat,
 * shop_distance, shop_buynum, shop_starnum, shop_commentnum, shop_isVip, shop_type, ...): the
 * store screen of ServiceActivity, which reads those same extras.
 */
public class Service_new_Activity extends ServiceActivity {
}
