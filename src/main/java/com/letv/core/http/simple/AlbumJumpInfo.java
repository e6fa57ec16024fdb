/*
 * Serializable data holder for one video entry inside an album record: private fields, each with a
 * matching getter and setter, and no checks or conversions. Numeric fields are boxed so they can
 * stay null, while times, counts and flags are kept as text. Unlike AlbumJumpDetail it stores
 * dataType as an Integer.
 */
package com.letv.core.http.simple;

import java.io.Serializable;

/**
 * Instances end up in AlbumJumpDetail's videoList, so this class must remain serializable for that
 * class to serialize.
 */
public class AlbumJumpInfo implements Serializable {

    /**
     * Fixed at 1, the value Java serialization matches when reading stored bytes; incompatible
     * field changes should change it.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long, so a missing id is null rather than 0, and unboxing it without a check throws
     * NullPointerException.
     */
    private Long aid;
    /**
     * A String rather than a boolean, returned exactly as it was set, with no parsing.
     */
    private String allowDownload;
    private String aorder;
    private Integer category;
    private String categoryName;
    /**
     * ctime, mtime and releaseDate are plain strings, so this class does no date parsing,
     * formatting or ordering.
     */
    private String ctime;
    /**
     * Integer here but String in AlbumJumpDetail, so moving a value between the two needs an
     * explicit conversion.
     */
    private Integer dataType;
    private String dayCount;
    /**
     * Boxed Long; no unit or range is enforced, and it may be null.
     */
    private Long duration;
    /**
     * isDisplay and isHomemade are boxed Integers rather than booleans, so any number, or null,
     * can be stored.
     */
    private Integer isDisplay;
    private Integer isHomemade;
    private String mtime;
    private String name;
    private String playCount;
    private String playStreams;
    private String pushFlag;
    private String releaseDate;
    private String src;
    private String subName;
    private String tag;
    private String url;
    private String vid;
    private String videoPic;
    private String videoType;
    private String videoTypeName;
    public Long getAid() {
        return aid;
    }
    public String getAllowDownload() {
        return allowDownload;
    }
    public String getAorder() {
        return aorder;
    }
    public Integer getCategory() {
        return category;
    }
    public String getCategoryName() {
        return categoryName;
    }
    public String getCtime() {
        return ctime;
    }
    public Integer getDataType() {
        return dataType;
    }
    public String getDayCount() {
        return dayCount;
    }
    public Long getDuration() {
        return duration;
    }
    public Integer getIsDisplay() {
        return isDisplay;
    }
    public Integer getIsHomemade() {
        return isHomemade;
    }
    public String getMtime() {
        return mtime;
    }
    public String getName() {
        return name;
    }
    public String getPlayCount() {
        return playCount;
    }
    public String getPlayStreams() {
        return playStreams;
    }
    public String getPushFlag() {
        return pushFlag;
    }
    public String getReleaseDate() {
        return releaseDate;
    }
    public String getSrc() {
        return src;
    }
    public String getSubName() {
        return subName;
    }
    public String getTag() {
        return tag;
    }
    public String getUrl() {
        return url;
    }
    public String getVid() {
        return vid;
    }
    public String getVideoPic() {
        return videoPic;
    }
    public String getVideoType() {
        return videoType;
    }
    public String getVideoTypeName() {
        return videoTypeName;
    }
    public void setAid(Long aid) {
        this.aid = aid;
    }
    public void setAllowDownload(String allowDownload) {
        this.allowDownload = allowDownload;
    }
    public void setAorder(String aorder) {
        this.aorder = aorder;
    }
    public void setCategory(Integer category) {
        this.category = category;
    }
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }
    public void setDayCount(String dayCount) {
        this.dayCount = dayCount;
    }
    public void setDuration(Long duration) {
        this.duration = duration;
    }
    public void setIsDisplay(Integer isDisplay) {
        this.isDisplay = isDisplay;
    }
    public void setIsHomemade(Integer isHomemade) {
        this.isHomemade = isHomemade;
    }
    public void setMtime(String mtime) {
        this.mtime = mtime;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }
    public void setPlayStreams(String playStreams) {
        this.playStreams = playStreams;
    }
    public void setPushFlag(String pushFlag) {
        this.pushFlag = pushFlag;
    }
    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }
    public void setSrc(String src) {
        this.src = src;
    }
    public void setSubName(String subName) {
        this.subName = subName;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public void setVid(String vid) {
        this.vid = vid;
    }
    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }
    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }
    public void setVideoTypeName(String videoTypeName) {
        this.videoTypeName = videoTypeName;
    }

    /**
     * Returns an empty string, so logging an instance prints none of its fields.
     */
    @Override
    public String toString() {
        return "";
    }
}
