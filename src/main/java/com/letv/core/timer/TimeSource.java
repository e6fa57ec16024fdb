/*
 * Contract for asynchronous time requests answered through a TimeCallback.
 */
package com.letv.core.timer;

public interface TimeSource {

    /**
     * 请求时间
     */
    public void requestTime(TimeCallback callback);

}
