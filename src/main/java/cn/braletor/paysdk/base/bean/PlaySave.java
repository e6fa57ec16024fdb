/*
 * Shared record of a looping playback session. setStartTime stamps the wall-clock start,
 * isPlayOneDay checks whether 24 hours have passed since then, and contentId and childId hold the
 * current item.
 */
package cn.braletor.paysdk.base.bean;

/**
 * 轮播播放记录: 开始播放的时间与当前节目
 */
public class PlaySave {
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;
    private static PlaySave instance;

    private long startTime;
    private String contentId;
    private String childId;

    public static synchronized PlaySave getInstance() {
        if (instance == null) {
            instance = new PlaySave();
        }
        return instance;
    }

    public void setStartTime() {
        startTime = System.currentTimeMillis();
    }

    /**
     * 已连续播放一天以上
     */
    public boolean isPlayOneDay() {
        // A startTime of 0 means setStartTime was never called, so the result stays false; after a
        // start at time T it turns true from T + 86,400,000 ms.
        return startTime > 0 && System.currentTimeMillis() - startTime >= ONE_DAY;
    }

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
}
