/*
 * Maps a server error code to a local message by scanning every ErrorEnum value. An unknown code
 * falls back to the server's own message, or to CODE_999's message when that is empty.
 */
package com.letv.tvos.paysdk.utils;

import android.text.TextUtils;

import com.letv.tvos.paysdk.constant.ErrorEnum;

/** 把服务器的错误码换成本地的错误提示与错误码 */
public class ErrorUtils {

    public static String convertToLocalErrorMessage(String errorCode, String errorMessage) {
        ErrorEnum error = find(errorCode);
        if (error != null) {
            return error.getLocalErrorMessage();
        }
        return TextUtils.isEmpty(errorMessage) ? ErrorEnum.CODE_999.getLocalErrorMessage() : errorMessage;
    }

    private static ErrorEnum find(String errorCode) {
        for (ErrorEnum error : ErrorEnum.values()) {
            // A null errorCode matches nothing here, so it takes the fallback path in
            // convertToLocalErrorMessage.
            if (error.getErrorCode().equals(errorCode)) {
                return error;
            }
        }
        return null;
    }
}
