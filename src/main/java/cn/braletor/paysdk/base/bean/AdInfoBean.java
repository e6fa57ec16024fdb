/*
 * Describes one advert: its ids, the ad space it targets, the material URL and checksum, its
 * duration, how and where a tap jumps, two monitoring URLs, a priority and a play timestamp. It is
 * a plain holder with no validation. AdLogBean and AdReportBean.ContentBean in this package copy
 * many of its fields when they build log and report payloads.
 */
package cn.braletor.paysdk.base.bean;

public class AdInfoBean {
    private String adId;//广告ID
    private String name;//广告名称
    /**
     * The field note says this must not be empty, but the setter accepts null and empty strings
     * alike and nothing in this class enforces the rule.
     */
    private String dlyCode;//素材发布 id，不能为空（素材编号）
    private String adSpaceId;//广告位 id, 素材必须投放在广告位上
    private int adType;//广告类型
    private String sourceUrl;//素材原始 url
    private String sourceMd5;//素材 md5
    private int timeLen;//视频时长
    /**
     * Stored as a raw int, so values outside 1 to 6 are kept as given; AdLogBean and
     * AdReportBean.ContentBean pass it on unchanged as linktype.
     */
    private int linkType;//跳转方式 1 H5 2客户端 3 应用宝 4 芒果tv 5 跳应用 6二维码
    private String linkUrl;//跳转链接
    private String miaoZhenUrl;//秒针监播地址
    private String adMasterUrl;//admaster监播地址
    /**
     * A long here while AdspaceBean.seq is an int; this class never compares or sorts by it.
     */
    private long seq;//秒针优先级
    private String advertiserId;//广告投放唯一标识
    private String activityId;//广告投放唯一标识
    /**
     * The AdLogBean constructor does not copy this, so the log bean's own playtime stays null
     * until set separately.
     */
    private String playtime;//播放时间戳

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getDlyCode() {
        return dlyCode;
    }

    public void setDlyCode(String dlyCode) {
        this.dlyCode = dlyCode;
    }

    public String getAdSpaceId() {
        return adSpaceId;
    }

    public void setAdSpaceId(String adSpaceId) {
        this.adSpaceId = adSpaceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getSourceMd5() {
        return sourceMd5;
    }

    public void setSourceMd5(String sourceMd5) {
        this.sourceMd5 = sourceMd5;
    }

    public int getTimeLen() {
        return timeLen;
    }

    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public String getMiaoZhenUrl() {
        return miaoZhenUrl;
    }

    public void setMiaoZhenUrl(String miaoZhenUrl) {
        this.miaoZhenUrl = miaoZhenUrl;
    }

    public String getAdMasterUrl() {
        return adMasterUrl;
    }

    public void setAdMasterUrl(String adMasterUrl) {
        this.adMasterUrl = adMasterUrl;
    }

    public String getAdvertiserId() {
        return advertiserId;
    }

    public void setAdvertiserId(String advertiserId) {
        this.advertiserId = advertiserId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    /**
     * Prints every field except playtime; advertiserId and activityId appear without the quotes
     * used for the other strings, so a null shows as advertiserId=null but as adId='null'.
     */
    @Override
    public String toString() {
        return "AdInfoBean{" +
                "adId='" + adId + '\'' +
                ", name='" + name + '\'' +
                ", dlyCode='" + dlyCode + '\'' +
                ", adSpaceId='" + adSpaceId + '\'' +
                ", adType=" + adType +
                ", sourceUrl='" + sourceUrl + '\'' +
                ", sourceMd5='" + sourceMd5 + '\'' +
                ", timeLen=" + timeLen +
                ", linkType=" + linkType +
                ", linkUrl='" + linkUrl + '\'' +
                ", miaoZhenUrl='" + miaoZhenUrl + '\'' +
                ", adMasterUrl='" + adMasterUrl + '\'' +
                ", seq=" + seq +
                ", advertiserId=" + advertiserId +
                ", activityId=" + activityId +
                '}';
    }

    public String getPlaytime() {
        return playtime;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }
}
