/*
 * Holds an unlock outcome in four private fields. unlockMethod, validity and begin have only
 * getters, while superVipUnlockTextbookTimes also has a setter, so that count can be changed after
 * creation.
 */
package com.jalsavan.textbooktv.data;

public class VipUnlockResult {

    private String unlockMethod;
    private String validity;
    private String begin;
    private int superVipUnlockTextbookTimes;

    public String getBegin() {
        return begin;
    }

    public String getUnlockMethod() {
        return unlockMethod;
    }

    public String getValidity() {
        return validity;
    }

    public int getSuperVipUnlockTextbookTimes() {
        return superVipUnlockTextbookTimes;
    }

    public void setSuperVipUnlockTextbookTimes(int superVipUnlockTextbookTimes) {
        this.superVipUnlockTextbookTimes = superVipUnlockTextbookTimes;
    }
}
