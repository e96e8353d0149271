package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for Tencent's TUIKit (and the IM service behind it): an in-memory IM. Login takes the
 * user id and the sig the app fetched from its backend; conversations and messages are kept by
 * ConversationManagerKit.
 */
public class TUIKit {
    private static Context appContext;
    private static int sdkAppId;
    private static String loginUser;
    private static final List<IMEventListener> listeners = new ArrayList<>();

    public static void init(Context context, int appId) {
        appContext = context.getApplicationContext();
        sdkAppId = appId;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void login(String userId, String userSig, IUIKitCallBack callBack) {
        if (userId == null || userId.isEmpty() || userSig == null || userSig.isEmpty()) {
            callBack.onError("TUIKit", 6017, "invalid userId or userSig");
            return;
        }
        if (loginUser != null && !loginUser.equals(userId)) {
            com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit.getInstance().clear();
        }
        loginUser = userId;
        callBack.onSuccess(null);
    }

    public static void logout() {
        loginUser = null;
    }

    public static String getLoginUser() {
        return loginUser;
    }

    public static void addIMEventListener(IMEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** What the IM service does when the same account logs in elsewhere. */
    public static void forceOffline() {
        loginUser = null;
        for (IMEventListener l : new ArrayList<>(listeners)) {
            l.onForceOffline();
        }
    }
}
