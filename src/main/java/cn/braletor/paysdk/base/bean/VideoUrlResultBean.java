/*
 * Top-level getVideoUrl reply as parsed by HttpRequest: code, msg and the data payload. startTime
 * is filled in locally in milliseconds, and an int widens to the long that
 * BasePlayerPage.setPlayDataSource takes.
 */
package cn.braletor.paysdk.base.bean;

/**
 * 播放地址接口返回
 */
public class VideoUrlResultBean {
    private String code; //1000 为成功
    private String msg;
    private VideoUrlInfoBean data;
    private int startTime; //历史播放位置(毫秒), 本地设置

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public VideoUrlInfoBean getData() {
        return data;
    }

    public void setData(VideoUrlInfoBean data) {
        this.data = data;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }
}
