/*
 * Builds the coin info request. The base step copies this object's plain sign, if set, onto a
 * fresh instance, and then the stored user's uid is added as userId.
 */
package com.letv.tvos.intermodal.pay.http.parameter2;

import com.google.gson.Gson;
import com.letv.core.utils.SharedPreferencesManager;
import com.letv.coresdk.http.impl.LetvBaseParameter;
import com.letv.tvos.intermodal.login.model.UserInfo;

public class CoinInfoParameter extends BaseOrderParameter {
    /**
     * sso_uid
     */
    private static final String SSO_UID = "userId";

    public LetvBaseParameter combineParams() {
        LetvBaseParameter mCreateOrderParameter = super.combineBaseParams(new CoinInfoParameter());

        String user = SharedPreferencesManager.getString("user_info", null);

        UserInfo userInfo = new Gson().fromJson(user, UserInfo.class);

        // A missing "user_info" entry makes Gson return null, so userId is left out.
        if (userInfo != null) {
            mCreateOrderParameter.put(SSO_UID, userInfo.getUid());
        }
        return mCreateOrderParameter;

    }

}
