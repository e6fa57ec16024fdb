/*
 * Ad record with a link, picture and show count.
 */
package com.letv.tvos.sdk.account.model;

public class EnterQuitAd extends BaseModel {
    private static final long serialVersionUID = 1L;

    public String url;
    public String pic;
    public int showTimes;

}
