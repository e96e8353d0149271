package com.tencent.imsdk;

import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

/** Stands in for Tencent IM SDK's TIMGroupManager: joining a group opens its conversation in the in-memory IM. */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        if (TUIKit.getLoginUser() == null) {
            callBack.onError(6014, "not logged in");
            return;
        }
        if (groupId == null || groupId.isEmpty()) {
            callBack.onError(10015, "invalid group id");
            return;
        }
        ConversationManagerKit.getInstance().joinGroup(groupId, reason);
        callBack.onSuccess();
    }
}
