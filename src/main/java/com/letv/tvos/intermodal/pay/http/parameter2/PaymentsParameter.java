/*
 * Builds the payments request on a fresh instance, holding the SDK app key and a fixed versionCode
 * of 40. Nothing is read from the object it is called on.
 */
package com.letv.tvos.intermodal.pay.http.parameter2;

import com.letv.coresdk.http.impl.LetvBaseParameter;
import com.letv.tvos.intermodal.config.SdkConfig;

public class PaymentsParameter extends LetvBaseParameter {

    private static final String P_VERSION_CODE = "versionCode";

    private static final String P_APP_KEY = "appKey";

    public LetvBaseParameter combineBaseParams() {
        LetvBaseParameter mCreateOrderParameter = new PaymentsParameter();
        mCreateOrderParameter.put(P_APP_KEY, SdkConfig.getAppKey());
        mCreateOrderParameter.put(P_VERSION_CODE, 40);
        return mCreateOrderParameter;

    }

}
