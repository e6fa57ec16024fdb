/*
 * Base for payment screens. Subclasses call onCreate with a layout name, which sets the layout by
 * resource name and then runs the five setup hooks in a fixed order, so views exist before
 * listeners are registered and data is bound. It also tracks a loading dialog and offers resource
 * lookups by name. When cancel-on-pause is on and cancel notice has not been disabled, leaving the
 * screen before it finishes reports a cancel and closes it.
 */
package com.yunos.sdk.yunpay.pay.fortv;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.letv.tvos.paysdk.utils.ResUtil;

/**
 * 支付页基类：按名字加载布局和资源，依次 parseIntent、initWindowAttrs、initViews、registerListers、bindData；
 * 页面在支付结束前被切走（onPause）时按取消处理
 */
public abstract class BasePaymentActivity extends Activity {
    /**
     * Only the most recently shown dialog is kept, so dismissLoadingDialog acts on that one.
     */
    private LoadingDialog mLoadingDialog;
    private boolean mCancelConsumeOnPause;
    /**
     * True by default; once disableNotifyPayCancel runs it stays false, since nothing sets it
     * back.
     */
    private boolean mNotifyPayCancel = true;

    protected void onCreate(String layoutName, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, layoutName));
        parseIntent();
        initWindowAttrs();
        initViews();
        registerListers();
        bindData();
    }

    public abstract void parseIntent();

    public abstract void initWindowAttrs();

    public abstract void initViews();

    public abstract void registerListers();

    public abstract void bindData();

    protected abstract void notifyCancel();

    public int getResId(String name) {
        return ResUtil.getId(this, name);
    }

    public int getStringId(String name) {
        return ResUtil.getStringId(this, name);
    }

    public int getDrawableId(String name) {
        return ResUtil.getDrawableId(this, name);
    }

    /**
     * 给根布局铺上半透明的暗色背景，透出下面的页面
     */
    public void setFrostedGlassBg(String rootName) {
        View root = findViewById(getResId(rootName));
        if (root != null) {
            // 0xD9101418 is ARGB: alpha 0xD9, which is 217 of 255 or about 85% opaque, over a dark
            // blue-grey.
            root.setBackgroundColor(0xD9101418);
        }
    }

    public void setCancelConsumeOnPause(boolean cancel) {
        mCancelConsumeOnPause = cancel;
    }

    public void disableNotifyPayCancel() {
        mNotifyPayCancel = false;
    }

    public LoadingDialog showLoadingDialog(Context context, String message) {
        mLoadingDialog = new LoadingDialog(context, message);
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing rules out the pause that follows finish, so a screen that is closing,
        // including after this finish call, does not report a cancel again.
        if (mCancelConsumeOnPause && mNotifyPayCancel && !isFinishing()) {
            notifyCancel();
            finish();
        }
    }
}
