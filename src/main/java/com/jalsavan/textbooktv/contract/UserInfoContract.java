/*
 * Declares the user info pair; renderUserInfo takes no argument, so the view receives no data
 * through it.
 */
package com.jalsavan.textbooktv.contract;

import com.belnevia.base.BasePresenter;
import com.belnevia.base.BaseView;

public class UserInfoContract {

    public interface View extends BaseView {
        void renderUserInfo();
    }

    public interface Presenter extends BasePresenter {
        void getUserInfo();
    }
}
