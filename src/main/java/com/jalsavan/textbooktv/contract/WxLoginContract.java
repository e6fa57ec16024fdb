/*
 * Declares the WeChat-bound login pair: the same send-code, device-check and device-link steps as
 * LoginContract, but without its wxLogin calls.
 */
package com.jalsavan.textbooktv.contract;

import com.jalsavan.textbooktv.data.DeviceRelate;
import com.belnevia.base.BasePresenter;
import com.belnevia.base.BaseView;

public class WxLoginContract {

    public interface View extends BaseView {
        void renderVerifyResult(boolean isSuccess);

        void loginSuccess();

        void isRelateDevice(DeviceRelate data);

        void relateFinish();
    }

    public interface Presenter extends BasePresenter {

        void sendVerifyCode(String phone);

        /**
         * Adds avatar and nickName to the phone and code that LoginContract's login takes.
         */
        void login(String phone, String verifyCode, String avatar, String nickName);

        void checkIsRelateDevice();

        void relateDevice();
    }
}
