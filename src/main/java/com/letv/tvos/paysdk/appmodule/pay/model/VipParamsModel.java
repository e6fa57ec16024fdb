/*
 * Builds membership payment request parameters on a new parameter map from the user id or MAC, the
 * access token and the nickname.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

import java.io.Serializable;

public class VipParamsModel extends BaseParamsModel implements Serializable{
    private static final long serialVersionUID = -2755007798354940319L;
    
    public VipParamsModel(String ssoUserIdOrMac, String accessToken, String nickName){
        createParamsMap();
        setSSOUidOrMac(ssoUserIdOrMac);
        setAccessToken(accessToken);
        setNickName(nickName);
        setMaster("letv.uc");
        setSkuAvailable(true);
        // Unlike SkuParamsModel, this takes a nickname instead of a SKU and also sets the
        // LeProduct flag.
        setLeProduct(true);
    }
}
