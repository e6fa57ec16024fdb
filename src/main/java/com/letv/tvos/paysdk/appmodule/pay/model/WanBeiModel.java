/*
 * Holds a user's credit line state: a status matching one of the four constants, the total, used
 * and usable amounts as BigDecimal, the days left until repayment, and texts and links for the
 * contract and first-time flow.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

import java.math.BigDecimal;

public class WanBeiModel {
    public static final String STATUS_NOTOPEN = "NOTOPEN";
    public static final String STATUS_ACTIVE = "ACTIVE";
    public static final String STATUS_OVERDUE = "OVERDUE";
    public static final String STATUS_FROZEN = "FROZEN";
    public String backUrl;//弹出时的聚合页返回键链接地址
    public String status;//贝的状态:NOTOPEN未开通,ACTIVE正常使用,OVERDUE到期但是未续费,FROZEN冻结
    public BigDecimal capacity;//当前总额度：贝的最大可用额度
    public BigDecimal debt;//当前已使用额度
    /**
     * Comes in as its own field; this model does not compute it from capacity and debt.
     */
    public BigDecimal canUse;// 可用额度
    public int leftDay;//距离还款日还有leftDay天
    public BigDecimal capacityAdjust;//待生效总额度
    public String contract;//合同
    public String authorization;//委托代扣协议
    public String understand;//第一次开通显示了解流程
    public String picUrl;//图片地址
    public boolean canApply;//是否可以申请
}
