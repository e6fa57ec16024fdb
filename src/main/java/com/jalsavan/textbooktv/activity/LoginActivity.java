/*
 * Signs a user in with a phone number and SMS code, or through a WeChat QR page loaded in a
 * WebView. Network work is delegated to LoginPresenter, and results come back through the
 * LoginContract.View callbacks. Both paths meet in loginSuccess, which asks whether this device is
 * already linked and links it if not. signIn then posts a SignInEvent, sets RESULT_OK and
 * finishes. A WeChat account with no bound phone goes to the bind-phone screen instead, carrying
 * the returned user. The presenter is created in initData, and the click handlers and WebView
 * client depend on it.
 */
package com.jalsavan.textbooktv.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.constants.ApiConstant;
import com.jalsavan.textbooktv.contract.LoginContract;
import com.jalsavan.textbooktv.data.DeviceRelate;
import com.jalsavan.textbooktv.data.WXLogin;
import com.jalsavan.textbooktv.event.SignInEvent;
import com.jalsavan.textbooktv.manager.UserManager;
import com.jalsavan.textbooktv.presenter.LoginPresenter;
import com.jalsavan.textbooktv.utlis.JumpUtils;
import com.belnevia.base.utils.StringUtil;
import com.belnevia.base.utils.TimeUtil;
import com.belnevia.base.utils.ToastUtil;
import com.belnevia.base.view.ToolbarActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录页面：手机号 + 验证码登录，或微信扫码登录（未绑定手机号的微信用户去绑定手机号）
 */
@Route(path = "/app/login")
public class LoginActivity extends ToolbarActivity implements LoginContract.View, View.OnFocusChangeListener {

    /**
     * Bundle key under which the unbound WeChat user is handed to the bind-phone screen.
     */
    private static final String INTENT_EXTRA_PARAM_USERDATA = "INTENT_EXTRA_PARAM_USERDATA";

    private EditText etPhone;
    private EditText etCode;
    private Button btnSendCode;
    private Button btnLogin;
    private WebView wvWxQrCode;

    private LoginPresenter mPresenter;

    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        btnSendCode = (Button) findViewById(R.id.btn_send_code);
        btnLogin = (Button) findViewById(R.id.btn_login);
        wvWxQrCode = (WebView) findViewById(R.id.wv_wx_qrcode);

        // Drives the countdown on the send-code button; it starts only after a send succeeds and
        // is cancelled on failure and in onDestroy.
        countDownTimer = TimeUtil.getCountDownTimer(btnSendCode);
        // One listener for both buttons: any view other than the send-code button is treated as
        // the login button.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == btnSendCode) {
                    sendVerifyCode();
                } else {
                    login();
                }
            }
        };
        btnSendCode.setOnClickListener(listener);
        btnLogin.setOnClickListener(listener);
        // Focus changes on all four controls zoom them in or out, so the focused control stands
        // out.
        etPhone.setOnFocusChangeListener(this);
        etCode.setOnFocusChangeListener(this);
        btnSendCode.setOnFocusChangeListener(this);
        btnLogin.setOnFocusChangeListener(this);

        // 微信扫码页：用户在手机上确认后，网页跳到带 code 的地址
        wvWxQrCode.getSettings().setJavaScriptEnabled(true);
        wvWxQrCode.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs without a code parameter load normally. Once a redirect carries a non-empty
                // code, the load is stopped and the code is exchanged through the presenter.
                String code = Uri.parse(url).getQueryParameter("code");
                if (TextUtils.isEmpty(code)) {
                    return false;
                }
                mPresenter.wxLogin(code);
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        mPresenter = new LoginPresenter(this);
        // The system property belnevia.wx.qrcode can override the QR page address; otherwise the
        // ApiConstant value is used.
        wvWxQrCode.loadUrl(System.getProperty("belnevia.wx.qrcode", ApiConstant.WX_LOGIN_QRCODE));
    }

    //发送验证码
    private void sendVerifyCode() {
        String phone = etPhone.getText().toString();
        if (!checkPhone(phone)) {
            return;
        }
        // Disabled before the request so repeated presses cannot send several codes;
        // renderVerifyResult re-enables it if the send fails.
        btnSendCode.setEnabled(false);
        mPresenter.sendVerifyCode(phone);
    }

    //登陆
    private void login() {
        String phone = etPhone.getText().toString();
        if (!checkPhone(phone)) {
            return;
        }
        String code = etCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        // Argument order is code first, then phone.
        mPresenter.login(code, phone);
    }

    /**
     * Shows a toast and returns false for an empty or malformed number, so callers only need to
     * return.
     */
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
            return false;
        }
        if (!StringUtil.isValidPhone(phone)) {
            showToast("手机号码格式不正确");
            return false;
        }
        return true;
    }

    @Override
    public void renderVerifyResult(boolean success) {
        // On success the button stays disabled while the countdown runs. On failure it is
        // re-enabled at once and any running countdown stops.
        if (success) {
            btnSendCode.setEnabled(false);
            countDownTimer.start();
        } else {
            btnSendCode.setEnabled(true);
            countDownTimer.cancel();
        }
    }

    @Override
    public void loginSuccess() {
        // Login alone does not close the screen; the device-link check must come back first,
        // through isRelateDevice.
        mPresenter.checkIsRelateDevice();
    }

    @Override
    public void wxLogin(WXLogin data) {
        if (data == null) {
            return;
        }
        // A bound user is stored and then reloaded through UserManager, then follows the same path
        // as a phone login.
        if (data.isBind) {
            UserManager.getInstance().storeUserData(data.user);
            UserManager.getInstance().restoreUserData();
            loginSuccess();
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable(INTENT_EXTRA_PARAM_USERDATA, data.user);
            // Closes without setting a result; the bind-phone screen carries the flow on from
            // here.
            JumpUtils.gotoBindPhone(this, bundle);
            finish();
        }
    }

    @Override
    public void isRelateDevice(DeviceRelate relate) {
        // A null answer leaves the user on this screen with no further step.
        if (relate == null) {
            return;
        }
        if (relate.isRelate) {
            signIn();
        } else {
            // An unlinked device is linked first, and relateFinish then completes the sign-in.
            mPresenter.relateDevice();
        }
    }

    @Override
    public void relateFinish() {
        signIn();
    }

    private void signIn() {
        // The event lets subscribers such as the home screen refresh, and the result tells the
        // caller that started this screen for a result.
        EventBus.getDefault().post(new SignInEvent(true));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showLoadingView(boolean isLoading) {
        if (isLoading) {
            showProgress();
        } else {
            dismissProgress();
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            startZoomInAnimation(v);
        } else {
            startZoomOutAnimation(v);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown and unsubscribes the presenter when the screen is destroyed.
        countDownTimer.cancel();
        mPresenter.unsubscribe();
    }
}
