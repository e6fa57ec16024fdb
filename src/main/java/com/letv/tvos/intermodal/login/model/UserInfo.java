/*
 * Serializable account record: uid, nickName, accessToken and four head fields named head50,
 * head70, head200 and head300, each with a plain getter and setter.
 */
package com.letv.tvos.intermodal.login.model;

import java.io.Serializable;

/**
 * 乐视账号用户信息
 */
public class UserInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after changes to the
     * class that stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String uid;
    private String nickName;
    /**
     * Held in plain form and kept in any serialized copy of the object.
     */
    private String accessToken;
    private String head50;
    private String head70;
    private String head200;
    private String head300;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getHead50() {
        return head50;
    }

    public void setHead50(String head50) {
        this.head50 = head50;
    }

    public String getHead70() {
        return head70;
    }

    public void setHead70(String head70) {
        this.head70 = head70;
    }

    public String getHead200() {
        return head200;
    }

    public void setHead200(String head200) {
        this.head200 = head200;
    }

    public String getHead300() {
        return head300;
    }

    public void setHead300(String head300) {
        this.head300 = head300;
    }

    @Override
    public String toString() {
        // Only uid and nickName are included, so printing a UserInfo leaves out accessToken and
        // the head fields.
        return "UserInfo{uid='" + uid + "', nickName='" + nickName + "'}";
    }
}
