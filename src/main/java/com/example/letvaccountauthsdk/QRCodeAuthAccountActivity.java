/*
 * Shows a QR code and polls until it is scanned, then returns the resulting auth code through the
 * SDK's static callback. Each onResume starts CreateQrCodeTask. createCallback stores the returned
 * key and loads the image. imageLoadCallback displays it and schedules the runnable after 3
 * seconds. The runnable starts CheckQrImageTask, and checkCallback either reports the code and
 * finishes or reschedules another check 3 seconds later. The handler, key and qrCheckStopped are
 * shared by these callbacks. stopQrCheck in onPause and onStop halts the cycle.
 */
package com.example.letvaccountauthsdk;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.quadatec.accountauthsdk.ImageCacheUtil;
import com.quadatec.accountauthsdk.LetvAccountAuthSDK;
import com.quadatec.accountauthsdk.NetworkUtil;
import com.quadatec.accountauthsdk.ResourceUtil;
import com.quadatec.accountauthsdk.task.CheckQrImageTask;
import com.quadatec.accountauthsdk.task.CreateQrCodeTask;
import com.quadatec.accountauthsdk.task.LoadQrImageTask;

public class QRCodeAuthAccountActivity extends Activity
{
    private String key = null;
    private long lastBackTime = 0;
    private ImageView qrImageView;
    private boolean firstResume = true;
    private android.os.Handler handler = new android.os.Handler();
    private boolean qrCheckStopped = false;


    /**
     * One poll step; it reads the key current at run time, so a new code from a later resume is
     * checked without re-posting.
     */
    private Runnable runnable = new Runnable()
    {
        @Override
        public final void run()
        {
            String key = QRCodeAuthAccountActivity.this.key;
            Log.i("QRCodeAuthAccountActivity", "======CheckQRImage==input key value=====" + key);
            QRCodeAuthAccountActivity activity = QRCodeAuthAccountActivity.this;
            String appid = LetvAccountAuthSDK.appid;
            String appsecret = LetvAccountAuthSDK.appsecret;
            CheckQrImageTask.CheckQrImageCallback callback = QRCodeAuthAccountActivity.this.checkCallback;
            if (NetworkUtil.isNetworkAvailable(activity))
            {
                new CheckQrImageTask(activity, key, appid, appsecret, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
            else
            {
                // Without network no task starts; it retries itself every 3 seconds until the
                // network returns or stopQrCheck removes the pending post.
                handler.postDelayed(this, 3000L);
            }
        }
    };

    CreateQrCodeTask.CreateQrCodeCallback createCallback = new CreateQrCodeTask.CreateQrCodeCallback()
    {
        @Override
        public final void onQrCodeCreated(boolean success, String key, String url)
        {
            if (success)
            {
            	// Stored before the image loads so the first poll, 3 seconds after display,
            	// already has this key.
            	QRCodeAuthAccountActivity.this.key = key;
                Log.i("kmorgan", "=====qrcode image url======" + url + "=====qrcode key=======" + key);
                new LoadQrImageTask(QRCodeAuthAccountActivity.this, ImageCacheUtil.getCacheKey(url), url, QRCodeAuthAccountActivity.this.imageLoadCallback).execute(new Void[0]);
            }
            else
            {
                Toast.makeText(QRCodeAuthAccountActivity.this, getString(ResourceUtil.getIdentifier(QRCodeAuthAccountActivity.this, "string", "toast_qrcode_create_failed")), Toast.LENGTH_SHORT).show();
            }
        }
    };

    LoadQrImageTask.LoadQrImageCallback imageLoadCallback = new LoadQrImageTask.LoadQrImageCallback()
    {
        @Override
        public final void onImageLoaded(String spec, Drawable drawable)
        {
            // Needs both a drawable and a non-empty spec; otherwise the loading image and a
            // failure toast are shown and polling never starts.
            if ((drawable != null) && (!TextUtils.isEmpty(spec)))
            {
                qrImageView.setImageDrawable(drawable);
                // If the activity paused while the image was loading, polling is not started; the
                // next onResume creates a fresh code.
                if (!qrCheckStopped)
                {
                    handler.postDelayed(runnable, 3000L);
                }
            }
            else
            {
                qrImageView.setImageResource(com.quadatec.accountauthsdk.R.drawable.ic_account_login_qrcode_loading);
                Toast.makeText(QRCodeAuthAccountActivity.this, getString(ResourceUtil.getIdentifier(QRCodeAuthAccountActivity.this, "string", "toast_qrcode_create_failed")), Toast.LENGTH_SHORT).show();
            }
        }
    };

    CheckQrImageTask.CheckQrImageCallback checkCallback = new CheckQrImageTask.CheckQrImageCallback()
    {
        @Override
        public final void onCheckResult(boolean success, String code)
        {
            if (success)
            {
                // With no SDK callback a success does nothing: no finish and no rescheduling, so
                // polling simply ends.
                if (LetvAccountAuthSDK.mGetAuthCodeCallback != null)
                {
                	Log.i("QRCodeAuthAccountActivity",  "== mCheckQRImageCallback == = success======");
                	LetvAccountAuthSDK.mGetAuthCodeCallback.onAuthCodeGot(0, code);
                	finish();
                }
            }
            else if (!qrCheckStopped) {
               handler.postDelayed(runnable, 3000L);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getIdentifier(this, "layout", "qrcode_auth_activity"));
        qrImageView = (ImageView)findViewById(ResourceUtil.getIdentifier(this, "id", "html5_qrcode_image"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The failure code goes out at most once per second. With presses at 5000 ms and 5600 ms,
        // only the first reports. Because lastBackTime starts at 0, the first press always
        // reports. super.onKeyDown still runs for every press.
        if (keyCode == KeyEvent.KEYCODE_BACK
        && System.currentTimeMillis() - lastBackTime > 1000L)
        {
            if (LetvAccountAuthSDK.mGetAuthCodeCallback != null)
            {
            	Log.i("QRCodeAuthAccountActivity",  "==KEYCODE_BACK == = get code fail======");
                LetvAccountAuthSDK.mGetAuthCodeCallback.onAuthCodeGot(20104, "");
            }
            lastBackTime = System.currentTimeMillis();
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onPause()
    {
        super.onPause();
        stopQrCheck();
    }

    protected void onResume()
    {
        super.onResume();
        // Cleared before the new code is requested so its image load can start polling again.
        this.qrCheckStopped = false;
        // The toast shows only on later resumes. Every resume, including the first, requests a new
        // QR code and key.
        if (this.firstResume)
        {
            this.firstResume = false;
        }
        else
        {
            Toast.makeText(QRCodeAuthAccountActivity.this, getString(ResourceUtil.getIdentifier(QRCodeAuthAccountActivity.this, "string", "toast_qrcode_update")), Toast.LENGTH_SHORT).show();
        }
        String appid = LetvAccountAuthSDK.appid;
        String appsecret = LetvAccountAuthSDK.appsecret;
        CreateQrCodeTask.CreateQrCodeCallback callback = this.createCallback;
        // Without network no code is requested and no retry is scheduled from here.
        if (NetworkUtil.isNetworkAvailable(this))
        {
            new CreateQrCodeTask(this, appid, appsecret, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    protected void onStop()
    {
        super.onStop();
        stopQrCheck();
    }

    /**
     * The flag stops the callbacks from posting again, and removeCallbacks drops a pending poll. A
     * CheckQrImageTask already running still calls checkCallback, and a success there still
     * reports and finishes.
     */
    private void stopQrCheck()
    {
        this.qrCheckStopped = true;
        this.handler.removeCallbacks(this.runnable);
    }
}
