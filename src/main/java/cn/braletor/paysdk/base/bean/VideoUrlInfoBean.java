/*
 * Payload of a getVideoUrl reply (VideoUrlResultBean.data): which content it is, the flags that
 * decide whether it may play or be previewed, and the media and ad lists. The flags are string
 * codes read together, per their notes: priceType "2" with an authCode other than "3" is a paid
 * item that is not authorized yet, and isLimitTime "1" allows a preview measured in seconds. When
 * the JSON leaves them out, the int fields default to 0 and the lists to null.
 */
package cn.braletor.paysdk.base.bean;

import java.util.List;

/**
 * 播放数据: 鉴权、试看、片源与广告位
 */
public class VideoUrlInfoBean {
    private String contentId;
    private String childId;
    private String contentName;
    private String videoType;
    private String status; //1 可播放; 直播 0 未开始 1 直播中 2 已结束 3 回看
    private String priceType; //2 为收费
    private String authCode; //3 为已授权
    private String isLimitTime; //1 为可试看
    /**
     * These preview values are seconds, while VideoUrlResultBean.startTime and the player work in
     * milliseconds, so 300 here means 300000 ms when seeking.
     */
    private int startTime; //试看开始(秒)
    private int endTime; //试看结束(秒)
    private int looktime; //试看时长(秒)
    private List<VideoUrlBean> media;
    private List<AdspaceBean> ad;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getIsLimitTime() {
        return isLimitTime;
    }

    public void setIsLimitTime(String isLimitTime) {
        this.isLimitTime = isLimitTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getLooktime() {
        return looktime;
    }

    public void setLooktime(int looktime) {
        this.looktime = looktime;
    }

    public List<VideoUrlBean> getMedia() {
        return media;
    }

    public void setMedia(List<VideoUrlBean> media) {
        this.media = media;
    }

    public List<AdspaceBean> getAd() {
        return ad;
    }

    public void setAd(List<AdspaceBean> ad) {
        this.ad = ad;
    }
}
