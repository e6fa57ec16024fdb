/*
 * First step of binding a phone number: it takes a UserData parcelable from the launch intent and
 * reads a phone number typed by the user. Pressing next checks that the number is non-empty and
 * then that its format is valid, showing a toast for each failure. It then passes both the user
 * data and the phone in a Bundle to the code-entry screen. Focus changes on the field and the
 * button run zoom animations.
 */
package com.jalsavan.textbooktv.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.data.UserData;
import com.jalsavan.textbooktv.utlis.JumpUtils;
import com.belnevia.base.utils.StringUtil;
import com.belnevia.base.view.ToolbarActivity;

/**
 * 绑定手机号页面
 */
@Route(path = "/app/bindPhone")
public class BindPhoneFirstActivity extends ToolbarActivity implements View.OnFocusChangeListener {

    /**
     * These key strings are identical to the ones BindPhoneSecondActivity reads, so the Bundle
     * built in gotoWxRegister arrives there intact.
     */
    private static final String INTENT_EXTRA_PARAM_USERDATA = "INTENT_EXTRA_PARAM_USERDATA";
    private static final String INTENT_EXTRA_PARAM_PHONE = "INTENT_EXTRA_PARAM_PHONE";

    @BindView(R.id.et_phone)
    EditText etPhone;

    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.iv_app_qr_code)
    ImageView ivAppQrCode;

    private UserData mUserData;

    private String mPointDescription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone_first;
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();
        // getExtras() returns null when the intent has no extras, so launching this screen without
        // the UserData extra throws NullPointerException here.
        mUserData = mIntent.getExtras().getParcelable(INTENT_EXTRA_PARAM_USERDATA);

    }

    @Override
    protected void initViews() {
        ivAppQrCode.setImageResource(R.drawable.icon_qrcode);
        etPhone.setOnFocusChangeListener(this);
        btnNext.setOnFocusChangeListener(this);
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.btn_next})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_next:
                next();
                break;
            default:
                break;
        }
    }

    private void next() {
        String phone = etPhone.getText().toString();
        // The empty check comes before the format check so an empty field gets its own message
        // rather than the format error.
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
            return;
        }
        if (!StringUtil.isValidPhone(phone)) {
            showToast("手机号码格式不正确");
            return;
        }
        gotoWxRegister(phone);
    }

    private void gotoWxRegister(String phone){
        Bundle bundle = new Bundle();
        bundle.putParcelable(INTENT_EXTRA_PARAM_USERDATA, mUserData);
        bundle.putString(INTENT_EXTRA_PARAM_PHONE,phone);
        JumpUtils.gotoWxRegister(this,bundle);
    }

    /**
     * Shared by the phone field and the next button: gaining focus zooms the view in, losing focus
     * zooms it out.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            startZoomInAnimation(v);
        } else {
            startZoomOutAnimation(v);
        }
    }
}
