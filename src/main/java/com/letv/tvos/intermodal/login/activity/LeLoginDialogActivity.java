/*
 * Login prompt shown before a pay or vip request that needs a logged-in user. The open methods put
 * the order, listeners and open type in static fields before starting the activity, so these
 * values outlive the instance. The login button runs LeLoginSdk.login with this activity as the
 * listener, and the result returns through onActivityResult and LeLoginSdk.handleActivityResult
 * into onLeLoginSuccess or onLeLoginFailure. Success goes on to pay or to the vip query. Failure
 * is only recorded, and the back key or back button reports it.
 */
package com.letv.tvos.intermodal.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.letv.core.log.Logger;
import com.letv.tvos.intermodal.resource.ResourceUtils;
import com.letv.tvos.intermodal.base.BaseActivity;
import com.letv.tvos.intermodal.login.LeLoginSdk;
import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.letv.tvos.intermodal.pay.PayApi;
import com.letv.tvos.intermodal.pay.http.parameter2.BaseOrderParameter;
import com.letv.tvos.intermodal.pay.http.parameter2.CpCreateOrderParameter;
import com.letv.tvos.intermodal.pay.listener.OnLePayListener;
import com.letv.tvos.intermodal.pay.listener.OnLeVipListener;

public class LeLoginDialogActivity extends BaseActivity implements View.OnClickListener, LeLoginCallback {

    private static final Logger LOG = new Logger("LeLoginDialogActivity ");
    /**
     * Static so that values set in openForPay or openForVip are visible to the instance
     * startActivity creates; each open call overwrites them.
     */
    private static BaseOrderParameter orderParameter;
    private static OnLePayListener payListener;
    private static OnLeVipListener vipListener;
    // 0 = opened for pay, 1 = opened for vip
    private static int openType;

    private boolean loginSucceeded;
    private int errorCode;
    private String errorMessage;

    public static void openForPay(Context context, BaseOrderParameter orderParameter, OnLePayListener payListener) {
        LOG.info("openForPay");
        if (context == null) {
            return;
        }
        LeLoginDialogActivity.orderParameter = orderParameter;
        LeLoginDialogActivity.payListener = payListener;
        LeLoginDialogActivity.openType = 0;
        Intent intent = new Intent(context, LeLoginDialogActivity.class);
        context.startActivity(intent);
    }

    public static void openForVip(Context context, OnLeVipListener vipListener) {
        LOG.info("openForVip");
        if (context == null) {
            return;
        }
        LeLoginDialogActivity.vipListener = vipListener;
        LeLoginDialogActivity.openType = 1;
        Intent intent = new Intent(context, LeLoginDialogActivity.class);
        context.startActivity(intent);
    }

    /**
     * An empty message, which includes the case where no login was attempted, becomes code 10000
     * with a cancel message. The vip listener only gets onLeVip(false, false), without the code.
     */
    private void finishWithError(int errorCode, String errorMessage) {
        if (TextUtils.isEmpty(errorMessage)) {
            errorCode = 10000;
            errorMessage = "取消登录";
        }
        switch (openType) {
            case 0:
                if (payListener != null) {
                    payListener.onLePayFailure(errorCode, errorMessage);
                }
                break;
            case 1:
                if (vipListener != null) {
                    vipListener.onLeVip(false, false);
                }
                break;
            default:
                break;
        }
        finish();
    }

    private void payAfterLogin() {
        LOG.info("successToPay");
        // Payment runs only for a CpCreateOrderParameter; any other order type just closes the
        // dialog without telling the listener.
        if (orderParameter != null && orderParameter instanceof CpCreateOrderParameter) {
            PayApi.getInstance().pay(this, (CpCreateOrderParameter) orderParameter, payListener);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needed for the login button flow. LeLoginActivity was started for result from this
        // activity, and this forward delivers its outcome to the listener methods below.
        LeLoginSdk.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LOG.info("onBackPressed");
        finishWithError(errorCode, errorMessage);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getIdId("login")) {
            LOG.info("click login");
            LeLoginSdk.login(this, this);
        } else if (v.getId() == ResourceUtils.getIdId("back")) {
            finishWithError(errorCode, errorMessage);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.info("onCreate");
        setContentView(ResourceUtils.getLayoutId("le_dialog_login"));
        findViewById(ResourceUtils.getIdId("login")).setOnClickListener(this);
        findViewById(ResourceUtils.getIdId("back")).setOnClickListener(this);
    }

    @Override
    public void onLeLoginFailure(int errorCode, String errorMessage) {
        this.loginSucceeded = false;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void onLeLoginSuccess(final UserInfo userInfo) {
        LOG.info("onLeLoginSuccess");
        this.loginSucceeded = true;
        switch (openType) {
            case 0:
                payAfterLogin();
                break;
            case 1:
                // The vip outcome is left to queryVipStatus and vipListener, and this activity
                // closes right away.
                PayApi.getInstance().queryVipStatus(this, vipListener);
                finish();
                break;
            default:
                break;
        }
    }
}
