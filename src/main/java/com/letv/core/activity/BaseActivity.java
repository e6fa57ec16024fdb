/*
 * Base activity that reports lifecycle events to the shared ActivityTracker. It re-checks the
 * current skin on every resume and calls onSkinChanged only when the skin differs. It routes
 * onActivityResult to one-shot callbacks keyed by request code. Subclasses can swallow the back
 * key by overriding shouldInterceptBack.
 */
package com.letv.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.letv.core.skin.Skin;
import com.letv.core.skin.SkinManager;

public class BaseActivity extends Activity {
    public static interface ActivityResultCallback {
        void onResult(int resultCode, Intent data);
    }

    private static final ActivityTracker activityTracker = ActivityTracker.getInstance();
    protected Skin skin = null;
    /**
     * Keyed by request code; each entry is removed after it fires, so a callback runs at most
     * once.
     */
    private final SparseArray<ActivityResultCallback> resultCallbacks = new SparseArray<ActivityResultCallback>();
    private int activityFlags = 0;

    protected void onSkinChanged() {
    }

    /**
     * Returns true only when the skin changes. If both skins are null, the result is false. If the
     * old skin is null and the new one is not, the result is true. Otherwise isSameSkin decides.
     */
    protected boolean updateSkin() {
        Skin newSkin = SkinManager.getCurrentSkin();
        if (skin == null && newSkin == null)
            return false;
        if (skin != null && skin.isSameSkin(newSkin))
            return false;
        skin = newSkin;
        return true;
    }

    protected boolean shouldInterceptBack() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // onDestroy also notifies the tracker, so a finished activity is reported both here and
        // when it is destroyed.
        activityTracker.onActivityDestroyed(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultCallback callback = resultCallbacks.get(requestCode);
        // Results for unregistered request codes are ignored and nothing is passed to super.
        if (callback != null) {
            callback.onResult(resultCode, data);
            resultCallbacks.remove(requestCode);
        }
    }

    @Override
    public void onBackPressed() {
        if (shouldInterceptBack())
            return;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityTracker.onActivityCreated(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityTracker.onActivityDestroyed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityTracker.onActivityPaused(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityTracker.onActivityResumed(this);
        // Runs after the tracker update, so onSkinChanged sees this activity already marked as
        // resumed.
        if (updateSkin()) {
            onSkinChanged();
        }
    }
}
