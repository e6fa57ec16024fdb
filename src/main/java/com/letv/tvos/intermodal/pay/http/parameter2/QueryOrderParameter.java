/*
 * Builds the order query request from a merchant number, an order number and a sign supplied by
 * the caller.
 */
package com.letv.tvos.intermodal.pay.http.parameter2;

import com.letv.core.utils.StringUtils;
import com.letv.coresdk.http.impl.LetvBaseParameter;

public class QueryOrderParameter extends BaseOrderParameter {

    private static final long serialVersionUID = 166308847688730242L;

    private static final String MERCHANT_NO = "merchantNo";

    private static final String ORDER_NO = "orderNo";

    private String merchantNo;
    private String orderNo;

    public QueryOrderParameter(String merchantNo, String orderNo, String sign) {
        super();
        this.merchantNo = merchantNo;
        this.orderNo = orderNo;
        this.setSign(sign);
    }

    public LetvBaseParameter combineParams() {
        // The coin-pay flag is never set on this class, so the base step sends the constructor's
        // sign, or none when it is empty. The target is a fresh BaseOrderParameter, so only the
        // keys added here follow.
        LetvBaseParameter mParameter = super.combineBaseParams(new BaseOrderParameter());
        // Each number is added only when StringUtils.equalsNull rejects it; otherwise its key is
        // dropped.
        if (!StringUtils.equalsNull(getMerchantNo())) {
            mParameter.put(MERCHANT_NO, getMerchantNo());
        }
        if (!StringUtils.equalsNull(getOrderNo())) {
            mParameter.put(ORDER_NO, getOrderNo());
        }

        return mParameter;

    }

    /**
     * @return the merchantNo
     */
    public String getMerchantNo() {
        return merchantNo;
    }

    /**
     * @return the orderNo
     */
    public String getOrderNo() {
        return orderNo;
    }
}
