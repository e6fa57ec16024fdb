/*
 * fetchTime asks an HttpTimeProvider for the server time and gets the result through a
 * TimeCallback. On success the TimeSync goes into a volatile static field and the optional
 * listener hears the synced time; on failure only the listener is told. getServerTime reads that
 * field and falls back to the local clock until a fetch has succeeded.
 */
package com.letv.core.timer;

/**
 * 从时间服务器(System属性letv.time.url)获取服务器时间并保存
 */
public class TimeFetcher {

    public interface FetchTimeListener {
        void onFetchTimeSuccess(long time);

        void onFetchTimeFaliure();
    }

    /**
     * Volatile so a sync stored from a callback thread is seen by getServerTime on any other
     * thread.
     */
    private static volatile TimeSync timeSync;

    /**
     * 重新获取服务器时间
     */
    public static void prepare() {
        fetchTime(null);
    }

    public static void fetchTime(final FetchTimeListener listener) {
        // The URL property is read on every call, so a change takes effect at the next fetch; if
        // it is unset, null is passed on.
        new HttpTimeProvider(System.getProperty("letv.time.url")).requestTime(new TimeCallback() {

            @Override
            public void onResult(TimeErrorCode code, TimeSync sync) {
                // On failure the previous sync is kept, so getServerTime keeps using the last good
                // one.
                if (code == TimeErrorCode.TIME_ERROR_OK) {
                    timeSync = sync;
                    if (listener != null) {
                        listener.onFetchTimeSuccess(sync.getTimeMillis());
                    }
                } else if (listener != null) {
                    listener.onFetchTimeFaliure();
                }
            }
        });
    }

    /**
     * @return 按最近一次同步推算的服务器时间，未同步时为本地时间
     */
    public static long getServerTime() {
        // Read into a local so the null check and the use see the same object.
        TimeSync sync = timeSync;
        return sync != null ? sync.getTimeMillis() : System.currentTimeMillis();
    }
}
