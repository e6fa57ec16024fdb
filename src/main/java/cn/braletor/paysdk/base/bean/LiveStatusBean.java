/*
 * HttpRequest maps getRequestLiveStatus to this class, so a SimpleHttpResponseListener for that
 * request receives these four string fields. startTime and endTime stay as text, with no format
 * checked here.
 */
package cn.braletor.paysdk.base.bean;

/**
 * 直播状态
 */
public class LiveStatusBean {
    private String code;
    private String status;
    private String startTime;
    private String endTime;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
