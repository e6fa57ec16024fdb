/*
 * Result callback with separate paths for data, an empty result and an error message.
 */
package com.jalsavan.textbooktv.listener;

public interface MvpCallback {
    void onDataBack(Object data);
    void onNoData(String msg);
    void onError(String msg);
}
