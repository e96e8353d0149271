package com.yusong.plugin_navi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Stands in for the navigation plugin's NaviUtil: hands the route to a navigation app through an
 * ACTION_VIEW intent (Baidu map's direction URI); mode 1 walking, 2 driving, 3 transit.
 */
public class NaviUtil {
    private final Context context;
    private final int mode;

    private NaviUtil(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public static NaviUtil with(Context context, int mode) {
        return new NaviUtil(context, mode);
    }

    public void navi(double startLat, double startLng, String startName, double endLat, double endLng,
                     String endName, String appName) {
        String m = mode == 1 ? "walking" : mode == 3 ? "transit" : "driving";
        Uri uri = Uri.parse("baidumap://map/direction?origin=name:" + Uri.encode(startName) + "|latlng:" + startLat
                + "," + startLng + "&destination=name:" + Uri.encode(endName) + "|latlng:" + endLat + "," + endLng
                + "&mode=" + m + "&src=" + Uri.encode(appName));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未安装导航应用", Toast.LENGTH_SHORT).show();
        }
    }
}
