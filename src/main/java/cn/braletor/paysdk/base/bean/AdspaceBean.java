/*
 * Describes one ad space: its id, name, type, insert position, size, play mode, priority and when
 * ads appear in playback. It only holds values: the numeric codes and the comma list in
 * occurrencePoint are stored raw and read nowhere in this class.
 */
package cn.braletor.paysdk.base.bean;

public class AdspaceBean {
    private String adSpaceId;//广告投放唯一标识
    private String name;//广告位名称
    private int adSpaceType;//广告位类型 1 闪屏广告位 2 视频广告位
    /**
     * A lower-case letter followed by a capital gives the accessors getpPosition and setpPosition,
     * with the p kept lower case.
     */
    private int pPosition;//贴片广告位置 1 前贴 2 中贴 3 后贴
    private int adSpaceW;//广告位宽
    private int adSpaceH;//广告位高
    private int playType;//播放方式 1自动播放  2 点击播放  3全屏幕
    private int seq;//优先级
    /**
     * Sets the unit of the numbers in occurrencePoint: with 1, an entry of 10 means minute 10;
     * with 5, it means second 10.
     */
    private int timeType;//投放时间方式   1：播放至第n分钟  5：播放至第n秒
    /**
     * Kept as one unparsed String, so a value such as "10,20" has to be split on commas and each
     * part parsed by the reader.
     */
    private String occurrencePoint;//出现节点  1:视频播放开始前   X:表示时间点(以逗号隔开)  10,20：播放至第10分钟和第二十分钟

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

    public int getAdSpaceW() {
        return adSpaceW;
    }

    public void setAdSpaceW(int adSpaceW) {
        this.adSpaceW = adSpaceW;
    }

    public int getAdSpaceH() {
        return adSpaceH;
    }

    public void setAdSpaceH(int adSpaceH) {
        this.adSpaceH = adSpaceH;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getOccurrencePoint() {
        return occurrencePoint;
    }

    public void setOccurrencePoint(String occurrencePoint) {
        this.occurrencePoint = occurrencePoint;
    }

    public int getAdSpaceType() {
        return adSpaceType;
    }

    public void setAdSpaceType(int adSpaceType) {
        this.adSpaceType = adSpaceType;
    }

    public int getpPosition() {
        return pPosition;
    }

    public void setpPosition(int pPosition) {
        this.pPosition = pPosition;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    /**
     * Prints adSpaceId without quotes even though it is a String, while name and occurrencePoint
     * are quoted.
     */
    @Override
    public String toString() {
        return "AdspaceBean{" +
                "adSpaceId=" + adSpaceId +
                ", name='" + name + '\'' +
                ", adSpaceType=" + adSpaceType +
                ", pPosition=" + pPosition +
                ", adSpaceW=" + adSpaceW +
                ", adSpaceH=" + adSpaceH +
                ", playType=" + playType +
                ", seq=" + seq +
                ", timeType=" + timeType +
                ", occurrencePoint='" + occurrencePoint + '\'' +
                '}';
    }
}
