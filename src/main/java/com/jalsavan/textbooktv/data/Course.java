/*
 * Gson model of one open-class course as the server returns it, exposed read-only through getters.
 */
package com.jalsavan.textbooktv.data;

import com.google.gson.annotations.SerializedName;

/**
 * 公开课课程（openClass/list、tv/videoSearch、课程推荐返回）
 */
public class Course {

    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private String type;
    @SerializedName("name")
    private String name;
    @SerializedName("coverImage")
    private String coverImage;
    /**
     * Gson fills this flag from either the isPay or the canPlay key, so both response shapes land
     * in one field; if both keys appear, the later one wins.
     */
    @SerializedName(value = "isPay", alternate = "canPlay")
    private boolean isPay;
    @SerializedName("vipFree")
    private boolean vipFree;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public boolean isPay() {
        return isPay;
    }

    public boolean isVipFree() {
        return vipFree;
    }
}
