/*
 * Holds two alternative signatures and two flags shared by the order request builders. Subclasses
 * fill in a sign and the coin-pay flag, then pass a fresh parameter object to combineBaseParams,
 * which copies the chosen signature onto it under the "sign" key.
 */
package com.letv.tvos.intermodal.pay.http.parameter2;

import android.text.TextUtils;

import com.letv.coresdk.http.impl.LetvBaseParameter;

public class BaseOrderParameter extends LetvBaseParameter {

    private static final long serialVersionUID = -8345151114953349644L;

    private static final String SIGN = "sign";

    private String sign;
    private String mCoinSign;
    /**
     * Read by subclasses to choose which app key and secret sign an order; it does not affect
     * which signature combineBaseParams sends.
     */
    private boolean isCoin;
    private boolean mIsCoinPay;

    /**
     * Writes onto the given object, not this one, and returns it, so a null target comes back
     * null. With coin-pay set it sends the coin sign, otherwise the plain sign; an empty chosen
     * sign leaves "sign" unset.
     */
    protected LetvBaseParameter combineBaseParams(LetvBaseParameter mCreateOrderParameter) {
        if (mCreateOrderParameter != null) {
            if (isCoinPay()) {
                if (TextUtils.isEmpty(getCoinSign())) {
                    return mCreateOrderParameter;
                } else {
                    mCreateOrderParameter.put(SIGN, getCoinSign());
                }
            } else {
                if (TextUtils.isEmpty(getSign())) {
                    return mCreateOrderParameter;
                } else {
                    mCreateOrderParameter.put(SIGN, getSign());
                }
            }
            return mCreateOrderParameter;
        }
        return mCreateOrderParameter;
    }

    public String getCoinSign() {
        return mCoinSign;
    }

    public String getSign() {
        return sign;
    }

    public boolean isCoin() {
        return isCoin;
    }

    public boolean isCoinPay() {
        return mIsCoinPay;
    }

    public void setCoin(boolean isCoin) {
        this.isCoin = isCoin;
    }

    public void setCoinPay(boolean isCoinPay) {
        this.mIsCoinPay = isCoinPay;
    }

    public void setCoinSign(String sign) {
        this.mCoinSign = sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

}
