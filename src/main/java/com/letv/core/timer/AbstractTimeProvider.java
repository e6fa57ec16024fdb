/*
 * Base for time sources that own one TimeSync, which subclasses fill in through getTimeSync and
 * then report to the caller on the UI thread through dispatchResult.
 */
package com.letv.core.timer;

import com.letv.core.utils.HandlerUtils;

public abstract class AbstractTimeProvider implements TimeSource {

    private TimeSync timeSync = null;

    public AbstractTimeProvider() {
        timeSync = new TimeSync();
    }

    protected TimeSync getTimeSync() {
        return timeSync;
    }

    protected void dispatchResult(final TimeCallback callback) {
        if (callback == null) {
            return;
        }
        HandlerUtils.getUiThreadHandler().post(new Runnable() {

            @Override
            public void run() {
                // Recreates the holder if it is absent, so the callback never receives null.
                if (timeSync == null) {
                    timeSync = new TimeSync();
                }

                // isSynced stays true after any earlier successful fetch, so OK reports that a
                // sync exists, not that the latest fetch succeeded.
                if (timeSync.isSynced()) {
                    callback.onResult(TimeErrorCode.TIME_ERROR_OK, timeSync);
                } else {
                    callback.onResult(TimeErrorCode.TIME_ERROR_FETCH_ERROR, timeSync);
                }
            }
        });
    }
}
