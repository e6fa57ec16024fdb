package com.letv.tvos.paysdk.interfaces;

import com.letv.tvos.paysdk.appmodule.pay.model.BaseParamsModel;

/**
 * Failure has no user id; success does not carry a return code.
 */
public interface OnLePayListener {
    /**
     * 支付成功回调
     * @param SSOuserId 支付应用的汇聚中心ID
     * @param baseParamsModel 支付使用的参数
     */
    public void onPaySuccess(String SSOuserId, BaseParamsModel baseParamsModel);

    /**
     * 支付失败回调
     * @param baseParamsModel 支付使用的参数
     * @param retCode 错误码
     */
    public void onPayFailure(BaseParamsModel baseParamsModel , int retCode);
}
