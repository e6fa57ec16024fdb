/*
 * Carries a single sign-in result flag, set by the constructor and readable or replaceable later.
 */
package com.jalsavan.textbooktv.event;

public class SignInEvent {
    private boolean signIn;

    public SignInEvent(boolean success){
        this.signIn = success;
    }

    public boolean isSignIn() {
        return signIn;
    }

    public void setSignIn(boolean signIn) {
        this.signIn = signIn;
    }
}
