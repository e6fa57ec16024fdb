/*
 * Four key strings: account info, enter ad, quit ad, app key.
 */
package com.letv.tvos.sdk.account.constant;

public interface ShareProfencesKeys {

    String ACCOUNTINFO_KEY = "accountInfo_key";
    String ENTER_AD_KEY = "enter_ad_key";
    String QUIT_AD_KEY = "quit_ad_key";
    String APPKEY_KEY = "appKey_key";
}
