/*
 * Receives a request's status together with the provider's shared TimeSync.
 */
package com.letv.core.timer;

public interface TimeCallback {

    //请求结果回调
    public void onResult(TimeErrorCode code, TimeSync timeSync);

}
