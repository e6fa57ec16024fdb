/*
 * Holds the server's string error codes and the SDK's numeric error codes, and translates the
 * first into the second through a fixed table. getErrorCode is what turns a failed token request's
 * server message into the code handed to the app's callback.
 */
package com.quadatec.accountauthsdk;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.HashMap;

public class AuthSDKErrorCode {
    public static final String ERROR_PARAMS = "1000";
    public static final String ERROR_CLIENT = "1001";
    public static final String ERROR_ILLEGAL_AUTHORIZE_CODE = "1002";
    public static final String ERROR_CLIENT_AUTHENTICATION_FAIL = "1003";
    public static final String ERROR_CLIENT_CODE_NOT_MATCH = "1004";
    public static final String ERROR_NO_AUTHENTICATION = "1005";
    public static final String ERROR_UNACCEPTABLE_TOKEN = "1006";
    public static final String ERROR_NO_API_AUTHENTICATION = "1007";
    public static final String ERROR_USER_NOT_EXISTENT = "1008";
    public static final String ERROR_SSO_TK_ERROR = "1009";
    public static final String ERROR_AUTHORIZE_FAIL = "500";
    public static final String ERROR_USER_AUTHORIZE_FAIL =  "501";
    public static final int RESPONSE_NO_ERROR = 0;
    public static final int SDK_ERROR_NO_NETWORK = 20101;
    public static final int SDK_ERROR_UID_NOT_MATCH = 20102;
    public static final int SDK_ERROR_APP_NO_PERMISSION = 20103;
    public static final int SDK_ERROR_AUTHORIZE_FAIL = 20104;
    public static final int SDK_ERROR_TOKEN_EXPIRED = 20105;
    public static final int SDK_ERROR_VERSION_EXPIRED = 20106;
    public static final int SDK_ERROR_USER_NOT_EXSIT = 20107;
    public static final int SDK_ERROR_NO_APPID = 20108;
    public static final int SDK_ERROR_SYSTEM_NO_UID = 20109;
    /**
     * Several server codes share one SDK code: 1003 and 1007 both become 20103, and 1002 and 1006
     * both become 20105. Codes not listed here, such as 1001 or 500, have no entry.
     */
    private static final HashMap<String, Integer> errorMap = new HashMap<String, Integer>(){
        {
            put(ERROR_PARAMS, Integer.valueOf(SDK_ERROR_VERSION_EXPIRED));
            put(ERROR_ILLEGAL_AUTHORIZE_CODE, Integer.valueOf(SDK_ERROR_TOKEN_EXPIRED));
            put(ERROR_NO_API_AUTHENTICATION, Integer.valueOf(SDK_ERROR_APP_NO_PERMISSION));
            put(ERROR_USER_NOT_EXISTENT, Integer.valueOf(SDK_ERROR_USER_NOT_EXSIT));
            put(ERROR_CLIENT_AUTHENTICATION_FAIL, Integer.valueOf(SDK_ERROR_APP_NO_PERMISSION));
            put(ERROR_UNACCEPTABLE_TOKEN, Integer.valueOf(SDK_ERROR_TOKEN_EXPIRED));
        }
    };

    public static Integer getErrorCode(String code) {
        int result;
        try {
            // An unknown or null code makes get return null and intValue throw, and the catch
            // turns that into 0.
            result = errorMap.get(code).intValue();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            result = 0;
        }
        // 0 doubles as the not-found marker, so any unmapped code ends up as
        // SDK_ERROR_TOKEN_EXPIRED; for example "1001" returns 20105, while "1000" returns 20106.
        if (result == 0) {
            return Integer.valueOf(SDK_ERROR_TOKEN_EXPIRED);
        }else {
            return result;
        }

    }
}
