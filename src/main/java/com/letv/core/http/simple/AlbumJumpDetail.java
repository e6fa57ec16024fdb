/*
 * Serializable data holder for one album record: private fields, each with a matching getter and
 * setter, and no validation, defaults or derived values. Numbers that may be absent are boxed
 * types, several counts are kept as text, and videoList holds nested AlbumJumpInfo objects.
 * Nothing here parses, converts or checks a value, so every rule about content lies with the code
 * that fills or reads these objects.
 */
package com.letv.core.http.simple;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every field, so each field type, including the List implementation
 * stored in videoList and AlbumJumpInfo, must itself be serializable.
 */
public class AlbumJumpDetail implements Serializable {

    /**
     * Fixed at 1; Java serialization compares it when reading stored bytes back, so an
     * incompatible field change should come with a new value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long, so an unset id is null rather than 0, and unboxing it into a long throws
     * NullPointerException.
     */
    private Long aid;
    private String actor;
    private String area;
    private String areaName;
    /**
     * Boxed like episodes and nowEpisodes; callers must check for null before comparing or doing
     * arithmetic with it.
     */
    private Integer category;
    private String categoryName;
    /**
     * Text here, while AlbumJumpInfo stores its dataType as Integer, so values cannot be copied
     * between the two classes without conversion.
     */
    private String dataType;
    /**
     * dayCount, playCount and weekCount are strings, so this class does no numeric parsing or
     * range checking on them.
     */
    private String dayCount;
    private String description;
    private String directory;
    private Integer episodes;
    private String firstPlayTime;
    /**
     * A String rather than a boolean, passed through exactly as it was set.
     */
    private String isEnd;
    private String name;
    private Integer nowEpisodes;
    private String playCount;
    private String playStreams;
    /**
     * postH1 to postH3 and postS1 to postS3 are six independent strings with no logic shared
     * between them.
     */
    private String postH1;
    private String postH2;
    private String postH3;
    private String postS1;
    private String postS2;
    private String postS3;
    private String pushFlag;
    private String recordCompany;
    private String releaseDate;
    private String shortDesc;
    private String siteName;
    private String src;
    private String starring;
    private String styleName;
    private String subCategory;
    private String subCategoryName;
    private String subSrc;
    private String tv;
    private String url;
    /**
     * Holds whatever list reference was set, without copying, so later changes made by the
     * setter's caller show through here.
     */
    private List<AlbumJumpInfo> videoList;
    private String videoType;
    private String videoTypeName;
    private String vids;
    private String weekCount;
    public String getActor() {
        return actor;
    }
    public Long getAid() {
        return aid;
    }
    public String getArea() {
        return area;
    }
    public String getAreaName() {
        return areaName;
    }
    public Integer getCategory() {
        return category;
    }
    public String getCategoryName() {
        return categoryName;
    }
    public String getDataType() {
        return dataType;
    }
    public String getDayCount() {
        return dayCount;
    }
    public String getDescription() {
        return description;
    }
    public String getDirectory() {
        return directory;
    }
    public Integer getEpisodes() {
        // Returns the boxed value, which is null until a value has been set.
        return episodes;
    }
    public String getFirstPlayTime() {
        return firstPlayTime;
    }
    public String getIsEnd() {
        return isEnd;
    }
    public String getName() {
        return name;
    }
    public Integer getNowEpisodes() {
        return nowEpisodes;
    }
    public String getPlayCount() {
        return playCount;
    }
    public String getPlayStreams() {
        return playStreams;
    }
    public String getPostH1() {
        return postH1;
    }
    public String getPostH2() {
        return postH2;
    }
    public String getPostH3() {
        return postH3;
    }
    public String getPostS1() {
        return postS1;
    }
    public String getPostS2() {
        return postS2;
    }
    public String getPostS3() {
        return postS3;
    }
    public String getPushFlag() {
        return pushFlag;
    }
    public String getRecordCompany() {
        return recordCompany;
    }
    public String getReleaseDate() {
        return releaseDate;
    }
    public String getShortDesc() {
        return shortDesc;
    }
    public String getSiteName() {
        return siteName;
    }
    public String getSrc() {
        return src;
    }
    public String getStarring() {
        return starring;
    }
    public String getStyleName() {
        return styleName;
    }
    public String getSubCategory() {
        return subCategory;
    }
    public String getSubCategoryName() {
        return subCategoryName;
    }
    public String getSubSrc() {
        return subSrc;
    }
    public String getTv() {
        return tv;
    }
    public String getUrl() {
        return url;
    }
    public List<AlbumJumpInfo> getVideoList() {
        // Returns the stored list itself, possibly null; adding or removing items through it
        // changes this object.
        return videoList;
    }
    public String getVideoType() {
        return videoType;
    }
    public String getVideoTypeName() {
        return videoTypeName;
    }
    public String getVids() {
        return vids;
    }
    public String getWeekCount() {
        return weekCount;
    }
    public void setActor(String actor) {
        this.actor = actor;
    }
    public void setAid(Long aid) {
        // Accepts null, which then comes back unchanged from getAid.
        this.aid = aid;
    }
    public void setArea(String area) {
        this.area = area;
    }
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
    public void setCategory(Integer category) {
        this.category = category;
    }
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
    public void setDayCount(String dayCount) {
        this.dayCount = dayCount;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setDirectory(String directory) {
        this.directory = directory;
    }
    public void setEpisodes(Integer episodes) {
        this.episodes = episodes;
    }
    public void setFirstPlayTime(String firstPlayTime) {
        this.firstPlayTime = firstPlayTime;
    }
    public void setIsEnd(String isEnd) {
        this.isEnd = isEnd;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setNowEpisodes(Integer nowEpisodes) {
        this.nowEpisodes = nowEpisodes;
    }
    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }
    public void setPlayStreams(String playStreams) {
        this.playStreams = playStreams;
    }
    public void setPostH1(String postH1) {
        this.postH1 = postH1;
    }
    public void setPostH2(String postH2) {
        this.postH2 = postH2;
    }
    public void setPostH3(String postH3) {
        this.postH3 = postH3;
    }
    public void setPostS1(String postS1) {
        this.postS1 = postS1;
    }
    public void setPostS2(String postS2) {
        this.postS2 = postS2;
    }
    public void setPostS3(String postS3) {
        this.postS3 = postS3;
    }
    public void setPushFlag(String pushFlag) {
        this.pushFlag = pushFlag;
    }
    public void setRecordCompany(String recordCompany) {
        this.recordCompany = recordCompany;
    }
    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }
    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }
    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }
    public void setSrc(String src) {
        this.src = src;
    }
    public void setStarring(String starring) {
        this.starring = starring;
    }
    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }
    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }
    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }
    public void setSubSrc(String subSrc) {
        this.subSrc = subSrc;
    }
    public void setTv(String tv) {
        this.tv = tv;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    /**
     * Stores the caller's list as is; no copy or null check is made.
     */
    public void setVideoList(List<AlbumJumpInfo> videoList) {
        this.videoList = videoList;
    }
    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }
    public void setVideoTypeName(String videoTypeName) {
        this.videoTypeName = videoTypeName;
    }
    public void setVids(String vids) {
        this.vids = vids;
    }
    public void setWeekCount(String weekCount) {
        this.weekCount = weekCount;
    }

    /**
     * Returns an empty string, so printing or logging an instance shows none of its fields.
     */
    @Override
    public String toString() {
        return "";
    }
}
