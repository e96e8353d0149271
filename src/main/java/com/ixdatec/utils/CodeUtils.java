/*
 * Maps an integer result code onto a SuccessInterface callback. Code 0 calls success(), six known
 * failure codes call error() with a fixed user-facing message, and any other code calls neither.
 * getInstens() lazily creates one shared instance and returns it on every later call.
 */
package com.ixdatec.utils;

public class CodeUtils {
    private static CodeUtils code;

    private CodeUtils() {

    }

    public static CodeUtils getInstens() {
        // Created on the first call only; later calls return the same object.
        if (code == null) {
            code = new CodeUtils();
        }
        return code;
    }

    public void resultCode(int errorCode, SuccessInterface statusListener) {
        switch (errorCode) {
            case 0: //成功
                statusListener.success();
                break;
            case 1: //请求参数错误
                statusListener.error("请求参数错误");
                break;
            case 2: //必填参数为空
                statusListener.error("必填参数为空");
                break;
            case 3: //必填参数无效
                statusListener.error("必填参数无效");
                break;
            case -1: //未登录
                statusListener.error("未登录");
                break;
            case 100:
                statusListener.error("您的卡号正在审核中，如有疑问请联系客服，4000000000");
                break;
            case 101:
                statusListener.error("您的卡号已属于车队卡，如有疑问请联系客服，4000000000");
                break;
            // Any unlisted code, such as 5 or -2, calls neither success() nor error(), so the
            // listener gets no signal at all.
            default:
                break;
        }

    }


}
