/*
 * Models one sentence on a page: timing strings in seconds, a rectangle given as four coordinate
 * strings, English and Chinese text, choice, solution, lesson, audio URL, page number and a kind
 * id. The timing getters turn the strings into milliseconds. compareTo orders sentences by begin
 * time, so a list can be sorted into time order. The coordinate strings back both the plain string
 * getters and the float getters and getRect, so any of them works once the strings are set.
 */
package ellafen.com.finedadtv.bean;

import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.TextUtils;

public class SentencesBean implements Comparable<SentencesBean> {


    private long sentenceId;
    private String beginTime;
    private String endTime;
    private String startX;
    private String startY;
    private String endX;
    private String endY;
    private String displayEn;
    private String displayCn;
    private String choice;         // 选择
    private String solution;       // 答案
    private String lessonId;
    private String audioUrl;
    private int pageNo;
    private int kindId;

    /**
     * Converts the long id to its decimal text on each call, so this getter's type differs from
     * the long taken by setSentenceId.
     */
    public String getSentenceId() {
        return sentenceId+"";
    }

    public void setSentenceId(long sentenceId) {
        this.sentenceId = sentenceId;
    }

    public int getKindId() {
        return kindId;
    }

    public void setKindId(int kindId) {
        this.kindId = kindId;
    }

    /**
     * Returns the raw begin-time string, as getBeginTime2 does; compareTo uses this form to test
     * for emptiness.
     */
    public String beginTime(){
        return beginTime;
    }


    // 秒转毫秒
    public long getBeginTime() {
        // A value such as "1.5" becomes 1500, and a null or empty string gives 0; non-numeric text
        // makes Float.parseFloat throw NumberFormatException.
        if(!TextUtils.isEmpty(beginTime) && !TextUtils.equals("",beginTime)){
            return (long)(Float.parseFloat(beginTime)*1000);
        }else {
            return 0;
        }


    }

    public String getBeginTime2() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        // Same conversion as the begin time: "2.25" gives 2250, and a null or empty string gives
        // 0.
        if(!TextUtils.isEmpty(endTime) && !TextUtils.equals("",endTime)){
            return  (long)(Float.parseFloat(endTime)*1000);
        }else {
            return  0;
        }


    }
    public String getEndTime2() {
        return  endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * The X2/Y2 setters write the same fields as setStartX and the others; only these getters
     * convert. Float.valueOf throws NullPointerException on a null field and NumberFormatException
     * on non-numeric text.
     */
    public float getStartX2() {
        return Float.valueOf(startX);
    }

    public void setStartX2(String startX) {
        this.startX = startX;
    }

    public float getStartY2() {
        return Float.valueOf(startY);
    }

    public void setStartY2(String startY) {
        this.startY = startY;
    }

    public float getEndX2() {
        return Float.valueOf(endX);
    }

    public void setEndX2(String endX) {
        this.endX = endX;
    }

    public float getEndY2() {
        return Float.valueOf(endY);
    }

    public void setEndY2(String endY) {
        this.endY = endY;
    }

    public String getDisplayEn() {
        return displayEn;
    }

    public void setDisplayEn(String displayEn) {
        this.displayEn = displayEn;
    }

    public String getDisplayCn() {
        return displayCn;
    }

    public void setDisplayCn(String displayCn) {
        this.displayCn = displayCn;
    }

    public String getChoice() {
        return choice;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }


    // 识别需要停放的Tag
    public boolean isEndSentence(){
        // True only when a begin time exists and the end time is missing or zero. For example,
        // begin "3.0" with an empty end gives 3000 and 0, so the result is true. A begin time of
        // exactly 0 always gives false.
        return getBeginTime()!=0&&getEndTime()==0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SentencesBean)) {
            return false;
        }
        SentencesBean sentencesBean = (SentencesBean)o;
        return sentencesBean.getBeginTime() <= Long.parseLong(beginTime) && (sentencesBean.getEndTime() == 0 || Long.parseLong(beginTime) <= sentencesBean.getEndTime());
    }

    @Override
    public int compareTo(@NonNull SentencesBean another) {
        // A null or empty begin time counts as 0, so such sentences sort before any positive time.
        // For example, "" against "1.2" compares 0.0 with 1.2 and returns a negative value.
        Float f1 = Float.valueOf(TextUtils.isEmpty(beginTime())?"0":beginTime);
        Float f2 = Float.valueOf(TextUtils.isEmpty(another.beginTime())?"0":another.beginTime);
        return f1.compareTo(f2);
    }

    @Override
    public String toString() {
        return "SentencesBean{" +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", sentenceId='" + sentenceId + '\'' +
                ", displayCn='" + displayCn + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                '}';
    }

    public RectF getRect(){
        // Builds a new RectF on each call, with left startX, top startY, right endX and bottom
        // endY; a null coordinate string throws.
        RectF rf =  new RectF(Float.valueOf(Float.valueOf(startX)),Float.valueOf(startY),Float.valueOf(endX),Float.valueOf(endY));
        return rf;
    }

    public String getStartX() {
        return startX;
    }

    public void setStartX(String startX) {
        this.startX = startX;
    }

    public String getStartY() {
        return startY;
    }

    public void setStartY(String startY) {
        this.startY = startY;
    }

    public String getEndX() {
        return endX;
    }

    public void setEndX(String endX) {
        this.endX = endX;
    }

    public String getEndY() {
        return endY;
    }

    public void setEndY(String endY) {
        this.endY = endY;
    }
}
