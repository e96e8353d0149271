package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/** Stands in for ShareSDK's ShareContentCustomizeCallback: lets the app adjust a share per platform. */
public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
