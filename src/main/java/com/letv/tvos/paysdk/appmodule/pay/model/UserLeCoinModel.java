/*
 * Response for a user's coin query: a status string, a message and a numeric code, with account
 * details in a LeCoinModel entity.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

public class UserLeCoinModel{
    public static final String STATUS_SUCCESS = "SUCC";

    public static final int CODE_SUCCESS = 2000;
    public static final int ACCOUNT_UNLOCKED = 0;
    public static final int ACCOUNT_LOCKED = 1;
    public static final int SMS_REMINDER_CLOSE = 0;
    public static final int SMS_REMINDER_OPEN = 1;
    /**
     * The password binding state uses 1 and 9, unlike the lock and SMS flags, which use 0 and 1.
     */
    public static final int PASSWORD_BIND = 1;
    public static final int PASSWORD_UNBIND = 9;
    public String msg;
    public String status;
    public int code;
    public LeCoinModel entity;

}
