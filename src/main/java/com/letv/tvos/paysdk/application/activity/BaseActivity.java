/*
 * Base for the SDK's full-screen activities. Each instance adds itself to a shared static list on
 * create and removes itself on destroy. Clicks are forwarded to the abstract onClickEvent, and
 * showLoadingDialog and dismissLoadingDialog manage at most one non-cancelable loading dialog.
 */
package com.letv.tvos.paysdk.application.activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.letv.tvos.paysdk.utils.ToastUtil;
import com.letv.tvos.paysdk.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onClickEvent(v);
    }

    public abstract void onClickEvent(View v);

    private DialogFragment loadingDialog;
    /**
     * Shared by every subclass instance; holds activities between onCreate and onDestroy, in
     * creation order.
     */
    public static List<Activity> activityStack = new ArrayList<Activity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityStack.add(this);
        // Must run before the subclass calls setContentView, which is why it sits in onCreate
        // ahead of any subclass layout code.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityStack.remove(this);
    }


    public final void showLoadingDialog() {
        // A dialog that is still showing is dismissed first, so repeated calls never stack two
        // spinners.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = LoadingDialog.newInstance();
        loadingDialog.setCancelable(false);
        // Show failures from a dead window or a saved state are only logged; loadingDialog keeps
        // the new instance anyway.
        try {
            loadingDialog.show(getFragmentManager(), "");
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        }
    }

    public final void showToast(String text) {
        ToastUtil.showToast(this, text);
    }

    public final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Cleared even if dismiss threw, so the next show starts fresh.
            loadingDialog = null;
        }
    }
}
