/*
 * Shows short and long toasts, and turns a server error body into a toast. showLoadingErrorToast
 * parses the body as ErrorModel or GameCenterErrorModel, depending on the flag. A code matching
 * ErrorEnum.CODE_999 is only logged. Any other code is shown as ErrorUtils' local message followed
 * by the code in brackets.
 */
package com.letv.tvos.paysdk.utils;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.letv.tvos.paysdk.appmodule.pay.model.ErrorModel;
import com.letv.tvos.paysdk.appmodule.pay.model.GameCenterErrorModel;
import com.letv.tvos.paysdk.constant.ErrorEnum;

public class ToastUtil {
    
    public static void showToast(Context context, int resID) {
        Toast.makeText(context , resID, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context , msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Context context, int resID) {
        Toast.makeText(context , resID, Toast.LENGTH_LONG).show();
    }

    public static void showToastLong(Context context, String msg) {
        Toast.makeText(context , msg, Toast.LENGTH_LONG).show();
    }
    /**
     * 加载失败显示错误码
     * @param context
     * @param data
     * @param isErrorModel
     */
    public static void showLoadingErrorToast(Context context, String data,boolean isErrorModel) {
        try {
            if (context == null) {
                return;
            }
            String errorCode = null;
            String errorMsg = null;
            // The flag picks the JSON shape: ErrorModel has a string errorCode, while
            // GameCenterErrorModel's numeric code is turned into a string.
            if(isErrorModel){
                ErrorModel model = new Gson().fromJson(data, ErrorModel.class);
                if (null != model) {
                    errorCode = model.errorCode;
                    errorMsg = model.errorMsg;
                }
            }else{
                GameCenterErrorModel model = new Gson().fromJson(data, GameCenterErrorModel.class);
                if (null != model) {
                    errorCode =  String.valueOf(model.code);
                    errorMsg = model.msg;
                }
            }
           
            // If parsing gives a null model, both values stay null, equals returns false, and the
            // toast ends in "(null)".
            if(ErrorEnum.CODE_999.getErrorCode().equals(errorCode)){
              LogUtils.e(errorCode+":"+errorMsg);
            }else{
                showToast(context, ErrorUtils.convertToLocalErrorMessage(errorCode,errorMsg) + "(" + errorCode + ")");
            }

        } catch (Exception e) {
            e.printStackTrace();
            showToast(context , "数据获取失败");
        }
    }
}
