/*
 * Declares the login pair. The presenter covers WeChat code login, sending an SMS code, phone
 * login, the device-link check and device linking; the view receives each outcome.
 */
package com.jalsavan.textbooktv.contract;

import com.jalsavan.textbooktv.data.DeviceRelate;
import com.jalsavan.textbooktv.data.WXLogin;
import com.belnevia.base.BasePresenter;
import com.belnevia.base.BaseView;

public class LoginContract {

    /**
     * Four of these View methods have the same signatures as in WxLoginContract.View.
     */
    public interface View extends BaseView {
        void renderVerifyResult(boolean isSuccess);

        void loginSuccess();

        void wxLogin(WXLogin data);

        void isRelateDevice(DeviceRelate data);

        void relateFinish();
    }

    public interface Presenter extends BasePresenter {
        void wxLogin(String code);

        void sendVerifyCode(String phone);

        void login(String phone, String verifyCode);

        void checkIsRelateDevice();

        void relateDevice();
    }
}
