/*
 * Supplies a route table: handle adds two entries to the given map, each keyed by the activity's
 * fully qualified class name string and mapping to that class, and put overwrites any existing
 * entry with the same key.
 */
package com.chenenyu.router.apt;

import com.chenenyu.router.template.RouteTable;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.smartliving.SmartTabActivity;

import java.util.Map;

/**
 * <b>Package:</b> com.chenenyu.router.apt <br>
 */
@SuppressWarnings("unchecked")
public class AppRouteTable implements RouteTable {

    @Override
    public void handle(Map<String, Class<?>> routes) {
        routes.put("com.ixdatec.mine.login.LoginActivity", LoginActivity.class);
        routes.put("com.ixdatec.smartliving.SmartTabActivity", SmartTabActivity.class);
    }

}
