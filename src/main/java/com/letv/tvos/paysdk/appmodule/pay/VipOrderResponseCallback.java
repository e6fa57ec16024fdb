/*
 * Receives the created VIP order. It stores the chosen SKU and the order's number and time fields
 * in the activity's shared paramsModel, opens the pay home screen with those params, and closes
 * the choose screen. On failure it tries to read the message as a JSON error body, so that body's
 * code and text replace the ones shown in the toast.
 */
package com.letv.tvos.paysdk.appmodule.pay;

import com.google.gson.Gson;
import com.letv.commons.net.RequestHttpCallback;
import com.letv.tvos.paysdk.appmodule.pay.model.GameCenterErrorModel;
import com.letv.tvos.paysdk.appmodule.pay.model.VipOrderModel;

import java.lang.reflect.Type;

/** 会员订单已生成：带订单进入收银台 */
final class VipOrderResponseCallback extends RequestHttpCallback<VipOrderModel> {
    private VipChooseActivity activity;
    private String sku;

    VipOrderResponseCallback(VipChooseActivity activity, Type type, String sku) {
        super(type);
        this.activity = activity;
        this.sku = sku;
    }

    @Override
    public void responseSuccess(VipOrderModel order) {
        activity.dismissLoadingDialog();
        activity.paramsModel.setSku(sku);
        activity.paramsModel.setOrderNumber(order.orderid);
        activity.paramsModel.setOrderCreateTime(order.orderCreateTime);
        activity.paramsModel.setOrderInvalidTime(order.orderInvalidTime);
        activity.paramsModel.setPayInvalidTime(order.payInvalidTime);
        // isSelfStart decides which PayHomeActivity entry point is used; both receive the filled
        // paramsModel.
        if (activity.isSelfStart) {
            PayHomeActivity.startPayHomeSelfStart(activity, activity.paramsModel, true);
        } else {
            PayHomeActivity.startPayHome(activity, activity.paramsModel);
        }
        // Finishes the choose screen after starting the pay home, so it is removed from the back
        // stack.
        activity.finish();
    }

    @Override
    public void onFailure(int errorcode, String message) {
        activity.dismissLoadingDialog();
        // The defaults are the transport code and the raw message. They are used when the body is
        // not valid JSON or parses to null.
        String code = String.valueOf(errorcode);
        String msg = message;
        try {
            GameCenterErrorModel error = new Gson().fromJson(message, GameCenterErrorModel.class);
            // Gson returns null for a null or empty message, so those cases also keep the
            // defaults.
            if (error != null) {
                code = String.valueOf(error.code);
                msg = error.msg;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        VipChooseActivity.showErrorToast(activity, code, msg);
    }
}
