/*
 * One playable source within VideoUrlInfoBean.media, filled by fastjson from the getVideoUrl
 * reply. Whether a player uses url or fid depends on playertype, per its note; this bean applies
 * no rule itself and carries both. playertype defaults to 0 when the JSON omits it, and every
 * other field defaults to null.
 */
package cn.braletor.paysdk.base.bean;

/**
 * 片源
 */
public class VideoUrlBean {
    private String code;
    private int playertype; //2、4 直接播放url, 其它按fid拼接
    private String definition; //分辨率, 如720P
    private String videoCoding;
    private String bitrate;
    private String url;
    private String fid;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getPlayertype() {
        return playertype;
    }

    public void setPlayertype(int playertype) {
        this.playertype = playertype;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getVideoCoding() {
        return videoCoding;
    }

    public void setVideoCoding(String videoCoding) {
        this.videoCoding = videoCoding;
    }

    public String getBitrate() {
        return bitrate;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }
}
