/*
 * Holds two int flags; only the value 1 counts as VIP, and any other value counts as not VIP.
 */
package com.letv.tvos.intermodal.pay.model;

public class VipModel {
    private static final int VIP = 1;
    private static final int NOT_VIP = 0;
    public int isCY;
    public int isJT;

    public boolean isCYVip() {
        return isCY == VIP;
    }

    public boolean isJTVip() {
        return isJT == VIP;
    }
}
