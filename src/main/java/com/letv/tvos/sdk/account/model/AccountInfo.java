/*
 * Serializable account record holding user ids, login IP, name, an access token with its expiry
 * and type, and an optional UserInfo profile in extra. toString prints each field as a newline-led
 * name:value line.
 */
package com.letv.tvos.sdk.account.model;

public class AccountInfo extends BaseModel {
    private static final long serialVersionUID = 1L;

    public long userId;
    public String ip;
    public String username;
    public long ssoUid;
    public String access_token;
    public long expires_in;
    public String token_type;
    public UserInfo extra;

    @Override
    public String toString() {
        StringBuffer res = new StringBuffer();
        res.append("\n").append("userId:").append(userId);
        res.append("\n").append("username:").append(username);
        res.append("\n").append("ip:").append(ip);
        res.append("\n").append("ssoUid:").append(ssoUid);
        res.append("\n").append("access_token:").append(access_token);
        res.append("\n").append("expires_in:").append(expires_in);
        res.append("\n").append("token_type:").append(token_type);
        // A null extra adds nothing; otherwise the profile's lines follow directly, since
        // UserInfo.toString starts its first entry with a newline.
        res.append(extra == null ? "" : extra.toString());
        return res.toString();
    }
}
