/*
 * Carries whether a VIP opening succeeded; the constructor sets the flag and setSignIn later
 * replaces that same openSuccess value.
 */
package com.jalsavan.textbooktv.event;

public class VipOpenEvent {
    private boolean openSuccess;

    public VipOpenEvent(boolean success){
        this.openSuccess = success;
    }

    public boolean isOpenSuccess() {
        return openSuccess;
    }

    public void setSignIn(boolean openSuccess) {
        this.openSuccess = openSuccess;
    }
}
