/*
 * Receives the outcome of a payment as success, cancel or failure.
 */
package com.jalsavan.textbooktv.listener;

public interface PayCallback {
    void onPaySuccess();
    void onPayCancel();
    void onPayFail();
}
