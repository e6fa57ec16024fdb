/*
 * Extra display assets of a payment method: corner, icon and logo image URLs plus a prompt text.
 * Being Serializable lets it travel inside a serialized PaymentModel.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

import java.io.Serializable;

public class PaymentExtraModel implements Serializable {
    private static final long serialVersionUID = 6095904529324405008L;
    /**
     * 切角图标URL
     */
    public String cutlineUrl;
    /**
     * 标题图标URL
     */
    public String iconUrl;
    /**
     * 支付方式名称下方提示信息
     */
    public String prompt;
    /**
     * 主体logo地址
     */
    public String logoUrl;
}
