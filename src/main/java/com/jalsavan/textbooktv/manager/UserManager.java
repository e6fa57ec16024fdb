/*
 * Process-wide holder of the signed-in user. storeUserData and restoreUserData move the user
 * between memory and a preference as Gson JSON, refreshTokenIfLogIn copies name, token and id into
 * HeaderManage, and the VIP checks compare stored end dates with the current time. storeUserData
 * does not refresh the headers, so callers needing new headers call refreshTokenIfLogIn after it.
 */
package com.jalsavan.textbooktv.manager;

import android.text.TextUtils;

import com.jalsavan.textbooktv.data.UserData;
import com.belnevia.base.utils.C;
import com.belnevia.base.utils.L;
import com.belnevia.network.HeaderManage;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserManager {

    private static final String TAG = "UserManager";
    private static UserManager instance;
    /**
     * volatile so a user stored on one thread is seen by reads on another.
     */
    private volatile UserData user = null;

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public UserData getUser() {
        return user;
    }

    /**
     * Logged in means a user exists and its sessionToken is neither null nor empty.
     */
    public boolean isLogin() {
        return getUser() != null && !TextUtils.isEmpty(getUser().sessionToken);
    }

    public void storeUserData(UserData user) {
        this.user = user;
        // 存储用户信息
        if (this.user != null) {
            new Gson().toJson(this.user);
        }
        // A null user is written as the JSON text null, which restoreUserData later parses back
        // into a null user.
        C.setPreference("com.belnevia.textbook.pref_key_user_data", new Gson().toJson(this.user));
    }

    public void removeUserData() {
        C.setPreference("com.belnevia.textbook.pref_key_user_data", null);
        user = null;
        // With the user gone, this clears the name and token headers; the user id header keeps its
        // last value.
        refreshTokenIfLogIn();
    }

    public void restoreUserData() {
        String data = C.getPreference("com.belnevia.textbook.pref_key_user_data", null);
        L.d(TAG, "用户信息---->" + data);
        // With no saved preference the user stays null, so isLogin is false and the headers are
        // cleared.
        user = (data != null) ? new Gson().fromJson(data, UserData.class) : null;

        refreshTokenIfLogIn();
    }

    public void refreshTokenIfLogIn() {
        if (isLogin()) {
            HeaderManage.getInstance().setUserName(user.username);
            HeaderManage.getInstance().setSessionToken(user.sessionToken);
            HeaderManage.getInstance().setUserId(user.id);
        } else {
            HeaderManage.getInstance().setUserName(null);
            HeaderManage.getInstance().setSessionToken(null);
        }
    }

    public boolean isSuperVip() {
        boolean superVipState = false;
        try {
            if (user == null) {
                return false;
            }
            if (user.superVipDate != null) {
                Date nowData = new Date();
                // End dates use the yyyy-MM-dd HH:mm:ss pattern; an unparsable date prints a stack
                // trace and counts as not VIP, and a time equal to the end counts as expired
                // because before is strict.
                Date endData = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(user.superVipDate);
                superVipState = nowData.before(endData);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return superVipState;
    }

    public boolean isOpenClassVip() {
        boolean openState = false;
        try {
            if (user == null) {
                return false;
            }
            // Same rule as isSuperVip, applied to openClassVipDate.
            if (user.openClassVipDate != null) {
                Date nowData = new Date();
                Date endData = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(user.openClassVipDate);
                openState = nowData.before(endData);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return openState;
    }
}
