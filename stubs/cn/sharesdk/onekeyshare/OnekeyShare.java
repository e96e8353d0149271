package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stands in for ShareSDK's OnekeyShare: no social network is reached here. show() offers the
 * platforms and the app's own logos in a dialog (or goes straight to the platform set); the share
 * for a platform is handed to the app's ShareContentCustomizeCallback and kept as the last share.
 */
public class OnekeyShare {
    private static Platform.ShareParams lastShare;
    private static String lastPlatform;

    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private ShareContentCustomizeCallback callback;
    private final List<String> logoLabels = new ArrayList<>();
    private final List<View.OnClickListener> logoListeners = new ArrayList<>();

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setImagePath(String imagePath) {
        params.setImagePath(imagePath);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        logoLabels.add(label);
        logoListeners.add(listener);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.callback = callback;
    }

    public void show(final Context context) {
        if (platform != null) {
            share(platform);
            return;
        }
        final String[] platforms = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, SinaWeibo.NAME};
        final List<String> items = new ArrayList<>(logoLabels);
        for (String p : platforms) {
            items.add(p);
        }
        new AlertDialog.Builder(context)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which < logoListeners.size()) {
                            logoListeners.get(which).onClick(new View(context));
                        } else {
                            share(items.get(which));
                        }
                    }
                })
                .show();
    }

    private void share(String name) {
        Platform p = new Platform(name);
        if (callback != null) {
            callback.onShare(p, params);
        }
        lastPlatform = name;
        lastShare = params;
    }

    public static String getLastPlatform() {
        return lastPlatform;
    }

    public static Platform.ShareParams getLastShare() {
        return lastShare;
    }
}
