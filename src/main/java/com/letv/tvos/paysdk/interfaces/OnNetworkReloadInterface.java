/*
 * A single callback for handling a reload event.
 */
package com.letv.tvos.paysdk.interfaces;

public interface OnNetworkReloadInterface {
    public void handReloadEvent();
}
