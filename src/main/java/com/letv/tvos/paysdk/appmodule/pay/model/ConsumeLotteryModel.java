/*
 * Plain data holder for a lottery activity: count, id, name and type.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

public class ConsumeLotteryModel {

    public Integer times;

    public Integer activityId;

    public String acitivityName;

    public String actType;

}
