/*
 * Sits between the host and the account SDK. onCreate starts LeLoginManager.login with this
 * activity as the listener. Each outcome becomes result code 11 with a user_info extra, or 12 with
 * error_code and error_message, before the activity finishes, for the request code 10 that start
 * uses. If the activity restarts without a result, a delayed check reports the stored state, which
 * defaults to a cancel.
 */
package com.letv.tvos.intermodal.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.letv.core.log.Logger;
import com.letv.core.utils.HandlerUtils;
import com.letv.tvos.intermodal.login.LeLoginManager;
import com.letv.tvos.intermodal.base.BaseActivity;
import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.letv.tvos.intermodal.resource.ResourceUtils;

public class LeLoginActivity extends BaseActivity implements LeLoginCallback {

    private static final Logger LOG = new Logger("LeLoginActivity");
    private boolean loginSuccess;
    private boolean resumedFromLogin;
    private UserInfo userInfo;
    private int errorCode;
    private String errorMessage;

    /**
     * Replays the stored outcome through the listener methods, so setResult and finish happen the
     * same way. With no error message yet, as when nothing answered, it reports code 10000 with a
     * cancel message.
     */
    private void notifyLoginResult() {
        if (loginSuccess) {
            LOG.info("onLoginCallback:login success");
            onLeLoginSuccess(userInfo);
        } else {
            LOG.info("onLoginCallback:login failure");
            if (TextUtils.isEmpty(errorMessage)) {
                errorCode = 10000;
                errorMessage = "取消登录";
            }
            onLeLoginFailure(errorCode, errorMessage);
        }
    }

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, LeLoginActivity.class);
        // Request code 10 is the value that LeLoginManager.handleActivityResult accepts.
        activity.startActivityForResult(intent, 10);
    }

    @Override
    public void onBackPressed() {
        LOG.info("onBackPressed");
        notifyLoginResult();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId("le_login_activity"));
        LeLoginManager.getInstance().login(this, this);
    }

    @Override
    public void onLeLoginFailure(final int code, final String errorMessage) {
        LOG.info("登录失败");
        LeLoginActivity.this.loginSuccess = false;
        // Clearing the flag stops a later onResume from scheduling another check.
        LeLoginActivity.this.resumedFromLogin = false;
        LeLoginActivity.this.errorCode = code;
        LeLoginActivity.this.errorMessage = errorMessage;
        Intent intent = new Intent();
        intent.putExtra("error_code", code);
        intent.putExtra("error_message", errorMessage);
        setResult(12, intent);
        finish();
    }

    @Override
    public void onLeLoginSuccess(final UserInfo userInfo) {
        LOG.info("登录成功");
        LeLoginActivity.this.loginSuccess = true;
        LeLoginActivity.this.resumedFromLogin = false;
        LeLoginActivity.this.userInfo = userInfo;
        Intent intent = new Intent();
        intent.putExtra("user_info", userInfo);
        setResult(11, intent);
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LOG.info("onRestart");
        // onRestart runs only when the activity comes back after being stopped, and this flag arms
        // the check in onResume.
        resumedFromLogin = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LOG.info("onResume");
        // Back from the system login screen: report the result if none arrived within 3 seconds
        if (resumedFromLogin) {
            resumedFromLogin = false;
            HandlerUtils.getUiThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If a real result has already finished the activity, the delayed check does
                    // nothing.
                    if (!isFinishing()) {
                        LOG.info("login onRestart");
                        notifyLoginResult();
                        finish();
                    }
                }
            }, 3 * 1000);
        }
    }
}
