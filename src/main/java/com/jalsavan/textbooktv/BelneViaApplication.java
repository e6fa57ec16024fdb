/*
 * Application subclass that does the app's startup setup when init() runs. It restores the saved
 * user, fills the shared network header singleton with device id, channel, package name and
 * version name, and starts the two channel SDKs only when the channel name matches. It then
 * records the device maker in preferences, starts the pay SDK and keeps a leak watcher. Before any
 * of that, attachBaseContext installs MultiDex on devices older than Lollipop. Later, the memory
 * callbacks release Glide's in-memory image cache.
 */
package com.jalsavan.textbooktv;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.braletor.paysdk.CibnPaySdk;

import com.bumptech.glide.Glide;
import com.jalsavan.textbooktv.manager.UserManager;
import com.belnevia.base.BaseApplication;
import com.belnevia.base.utils.AppUtils;
import com.belnevia.base.utils.C;
import com.belnevia.network.HeaderManage;
import com.letv.tvos.intermodal.LeIntermodalSdk;
import com.squareup.leakcanary.RefWatcher;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

/**
 * 应用程序
 *
 */
public class BelneViaApplication extends BaseApplication {

    public static final boolean DEVELOPER_MODE = false;
    private RefWatcher refWatcher;

    @Override
    protected void init() {

        initUserInfo();
        initHeader();
        initLg();//初始化乐见
        initMi();//初始化小米
        saveBoxInfo();
        initCIBN();

        // 应用内存泄露监测
        refWatcher = installLeakCanary();
    }

    /**
     * Always stores RefWatcher.DISABLED in the field and returns it, so the assignment in init()
     * writes the same value again; a subclass can override this to return another watcher.
     */
    protected RefWatcher installLeakCanary() {
        refWatcher = RefWatcher.DISABLED;
        return refWatcher;
    }

    /**
     * Casts the application context to this class, so a context from another Application type
     * throws ClassCastException; returns null if called before init() has set the field.
     */
    public static RefWatcher getRefWatcher(Context context) {
        BelneViaApplication application = (BelneViaApplication) context
                .getApplicationContext();
        return application.refWatcher;
    }

    private void initHeader() {
        // A device id saved in preferences wins; only a null or empty stored value falls back to
        // reading it from the device, and that fallback is not saved back.
        String deviceId = C.getPreference("deviceId",null);
        if (TextUtils.isEmpty(deviceId)){
            deviceId = AppUtils.getDeviceId(C.get());
        }
        HeaderManage.getInstance().setDeviceId(deviceId);
        HeaderManage.getInstance().setChannel(AppUtils.getLocalChannelName(this));
        HeaderManage.getInstance().setPackageName(AppUtils.getLocalPackageName(this));
        HeaderManage.getInstance().setVersionName(AppUtils.getLocalVersionName(this));
    }

    private void initUserInfo() {
        UserManager.getInstance().restoreUserData();
    }

    private void initMi() {
        // TextUtils.equals is an exact, case-sensitive match, so a channel named "xiaomi" does not
        // start Mi statistics.
        if (TextUtils.equals("XiaoMi", AppUtils.getLocalChannelName(this))) {
            MiStatInterface.initialize(this, "YOUR_MI_APP_ID",
                    "YOUR_MI_APP_KEY", "XiaoMi");
        }
    }

    private void initLg() {
        // Same exact-match rule: only the channel "leshiapp" starts this SDK, with its debug
        // output off.
        if (TextUtils.equals("leshiapp", AppUtils.getLocalChannelName(this))) {
            LeIntermodalSdk.getInstance().setDebug(false);
            LeIntermodalSdk.getInstance().init(this);
        }
    }

    private void saveBoxInfo() {
        // Overwritten on every start with the current Build.MANUFACTURER.
        C.setPreference("box_made", Build.MANUFACTURER);
    }

    private void initCIBN(){
        CibnPaySdk.getInstance().setIsOpenLog(true);
        CibnPaySdk.getInstance().init(BelneViaApplication.this, "YOUR_CIBN_APP_KEY");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Android5.0以下，MultiDex
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            MultiDex.install(base);
        }
    }

    public static void exitApp() {
        // Kills the current process by its own pid.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI becomes hidden the whole memory cache is cleared. trimMemory(level) below
        // still runs for every level, including this one.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            // 不可见的时候清除内存
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low memory drops Glide's whole memory cache regardless of level.
        Glide.get(this).clearMemory();
    }
}
