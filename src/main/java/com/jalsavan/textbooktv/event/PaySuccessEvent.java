/*
 * Immutable event carrying one flag, vip, set at construction and read through isVip.
 */
package com.jalsavan.textbooktv.event;

public class PaySuccessEvent {
    private boolean vip;

    public PaySuccessEvent(boolean isVip) {
        this.vip = isVip;
    }

    public boolean isVip() {
        return vip;
    }
}
