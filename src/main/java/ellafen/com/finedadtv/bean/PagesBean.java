/*
 * Describes one page of a lesson: id, number, lesson, English and Chinese text, begin and end
 * times as strings, free flag, image and two sentence lists. getSentences filters the stored
 * sentences by kind on every call, while preSentence is returned exactly as stored. The lessonId
 * constructor lets a page be tied to a lesson before the rest is filled in. The no-argument
 * constructor leaves every field at its default.
 */
package ellafen.com.finedadtv.bean;

import java.util.ArrayList;
import java.util.List;

public class PagesBean {
    private String pageId;
    private int pageNo;
    private String lessonId;
    private String displayEn;
    private String displayCn;
    private String beginTime;
    private String endTime;
    /**
     * A position value set by callers; it is separate from pageNo, and nothing here keeps the two
     * in step.
     */
    private int index;

    /**
     * Two accessor pairs, isIsFree/setIsFree and isFree/setFree, both read and write this same
     * field.
     */
    private boolean isFree ;
    private String imageUrl;

    private List<SentencesBean> sentences;
    private List<SentencesBean> preSentence;


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public PagesBean(String lessonId) {
        this.lessonId = lessonId;
    }

    public PagesBean() {
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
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

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isIsFree() {
        return isFree;
    }

    public void setIsFree(boolean isFree) {
        this.isFree = isFree;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    // 只返回 kindId 为 1 或 2 的句子
    public List<SentencesBean> getSentences() {
        // When the stored list has items, a new list is built on each call, so edits to the result
        // do not reach the stored list. For example, kinds 1, 3, 2 yield the first and third
        // sentences, in their original order.
        if(sentences!=null&&sentences.size()!=0){
            List<SentencesBean> sentenceList = new ArrayList<>();
            for(int i = 0 ;i < sentences.size();i++){
                if(1==sentences.get(i).getKindId()||2==sentences.get(i).getKindId()){
                    sentenceList.add(sentences.get(i));
                }
            }
            return sentenceList;
        }
        // Reached for a null or empty stored list; the caller gets that object itself, so a null
        // check is still needed.
        return sentences;
    }

    public void setSentences(List<SentencesBean> sentences) {
        this.sentences = sentences;
    }

    public List<SentencesBean> getPreSentence() {
        return preSentence;
    }

    public void setPreSentence(List<SentencesBean> preSentence) {
        this.preSentence = preSentence;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }
}
