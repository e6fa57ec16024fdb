/*
 * Second step of phone binding: it sends a verification code to the phone number passed in, then
 * logs in with the entered code, the phone and the user's unionId and openId. The presenter
 * reports back through the view callbacks in a chain. loginSuccess asks whether this device is
 * already related. isRelateDevice either finishes sign-in or asks the presenter to relate it, and
 * relateFinish then finishes sign-in. Finishing sign-in posts SignInEvent(true), opens the main
 * screen and closes this one.
 */
package com.jalsavan.textbooktv.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.contract.WxLoginContract;
import com.jalsavan.textbooktv.data.DeviceRelate;
import com.jalsavan.textbooktv.data.UserData;
import com.jalsavan.textbooktv.event.SignInEvent;
import com.jalsavan.textbooktv.presenter.WxLoginPresenter;
import com.jalsavan.textbooktv.utlis.JumpUtils;
import com.belnevia.base.utils.TimeUtil;
import com.belnevia.base.utils.ToastUtil;
import com.belnevia.base.view.ToolbarActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 输入验证码页面
 */
@Route(path = "/app/wxRegister")
public class BindPhoneSecondActivity extends ToolbarActivity implements WxLoginContract.View, View.OnFocusChangeListener {

    /**
     * Must equal the keys BindPhoneFirstActivity writes into the Bundle it sends here.
     */
    private static final String INTENT_EXTRA_PARAM_USERDATA = "INTENT_EXTRA_PARAM_USERDATA";
    private static final String INTENT_EXTRA_PARAM_PHONE = "INTENT_EXTRA_PARAM_PHONE";

    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_send_code)
    Button btnSendCode;
    @BindView(R.id.btn_sure)
    Button btnSure;

    @BindView(R.id.iv_app_qr_code)
    ImageView ivAppQrCode;

    private String mPhone;
    private UserData mUserData;
    private WxLoginPresenter mPresenter;

    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone_second;
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();
        // Both values come from the extras; launching without extras throws NullPointerException
        // on getExtras().
        mUserData = mIntent.getExtras().getParcelable(INTENT_EXTRA_PARAM_USERDATA);
        mPhone = mIntent.getExtras().getString(INTENT_EXTRA_PARAM_PHONE);
    }

    @Override
    protected void initViews() {
        // The timer is tied to the send button; renderVerifyResult starts it when a code is sent
        // and cancels it on failure.
        countDownTimer = TimeUtil.getCountDownTimer(btnSendCode);
        etCode.setOnFocusChangeListener(this);
        btnSendCode.setOnFocusChangeListener(this);
        btnSure.setOnFocusChangeListener(this);
        ivAppQrCode.setImageResource(R.drawable.icon_qrcode);
    }

    @Override
    protected void initData() {
        // The presenter is created only here; the null checks in the click handlers skip the
        // request if a click arrives before this runs.
        mPresenter = new WxLoginPresenter(this);
    }

    @OnClick({R.id.btn_send_code, R.id.btn_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_code:
                sendVerifyCode();
                break;
            case R.id.btn_sure:
                login();
                break;
        }
    }

    //登陆
    private void login() {
        String code = etCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        if (mPresenter != null) {
            // mUserData must be non-null here, since its unionId and openId are read directly.
            mPresenter.login(code, mPhone, mUserData.unionId,mUserData.openId);
        }
    }

    //发送验证码
    private void sendVerifyCode() {
        // The button is disabled before the request so repeat presses cannot send twice;
        // renderVerifyResult re-enables it only on failure.
        btnSendCode.setEnabled(false);
        if (mPresenter != null) {
            mPresenter.sendVerifyCode(mPhone);
        }
    }

    @Override
    public void loginSuccess() {
        checkRelateDeviceId();
    }

    private void checkRelateDeviceId(){
        if (mPresenter != null){
            mPresenter.checkIsRelateDevice();
        }
    }

    @Override
    public void renderVerifyResult(boolean success) {
        // The binding's unbind() sets this field to null, so a result arriving after views are
        // cleared is ignored.
        if(btnSendCode == null){
            return;
        }
        if(success){
            btnSendCode.setEnabled(false);
            countDownTimer.start();
        }else{
            btnSendCode.setEnabled(true);
            countDownTimer.cancel();
        }
    }

    @Override
    public void isRelateDevice(DeviceRelate relate) {
        // A null result ends the chain, leaving the user on this screen.
        if(relate == null){
            return;
        }

        if (relate.isRelate){
            // The sign-in event is posted before navigating so subscribers learn of the login;
            // relateFinish repeats the same three steps.
            EventBus.getDefault().post(new SignInEvent(true));
            JumpUtils.gotoMainActivity();
            finish();
        }else{
            relatedDevice();
        }
    }

    private void relatedDevice(){
        if (mPresenter != null){
            mPresenter.relateDevice();
        }
    }

    @Override
    public void relateFinish() {
        EventBus.getDefault().post(new SignInEvent(true));
        JumpUtils.gotoMainActivity();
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
}
