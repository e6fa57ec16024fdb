/*
 * Lazily creates one shared PaySdkClient with double-checked locking on a volatile field; the
 * private constructor prevents instances.
 */
package cn.braletor.paysdk;

/**
 * sdk客户端单例入口
 */
public class CibnPaySdk {

    private static volatile PaySdkClient mClient;

    public static PaySdkClient getInstance() {
        if (mClient == null) {
            synchronized (CibnPaySdk.class) {
                if (mClient == null) {
                    mClient = new PaySdkClient();
                }
            }
        }
        return mClient;
    }

    private CibnPaySdk() {
    }
}
