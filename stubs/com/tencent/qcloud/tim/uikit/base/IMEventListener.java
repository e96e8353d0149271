package com.tencent.qcloud.tim.uikit.base;

/** Stands in for TUIKit's IMEventListener: the IM events an app may listen to. */
public abstract class IMEventListener {
    /** The account logged in on another device. */
    public void onForceOffline() {
    }
}
