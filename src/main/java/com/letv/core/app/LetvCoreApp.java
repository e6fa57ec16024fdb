/*
 * Application subclass that stores itself in a static field and initializes ContextProvider with
 * itself when created. On termination it releases CoreManager and HttpSdk resources.
 */
package com.letv.core.app;

import android.app.Application;

import com.letv.core.manager.CoreManager;
import com.letv.core.utils.ContextProvider;
import com.letv.coresdk.http.HttpSdk;

public class LetvCoreApp extends Application {

    private static LetvCoreApp instance;

    public static void releaseResources() {
        CoreManager.release();
        HttpSdk.release();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ContextProvider.initIfNotInited(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated processes, so on real devices
        // releaseResources has to be called from somewhere else.
        releaseResources();
    }
}
