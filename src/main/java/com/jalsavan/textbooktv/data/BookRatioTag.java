/*
 * Mutable holder for a page number, a width and height ratio pair, and a start and end index, with
 * plain getters and setters and no checks on any value.
 */
package com.jalsavan.textbooktv.data;

public class BookRatioTag {
    private float wRatio;
    private float hRatio;
    private int pageNo;
    private int startIndex;
    private int endIndex;

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public BookRatioTag() {
    }

    /**
     * Leaves startIndex and endIndex at 0; they can only be set afterwards through their setters.
     */
    public BookRatioTag(float wRatio, float hRatio, int pageNo) {
        this.wRatio = wRatio;
        this.hRatio = hRatio;
        this.pageNo = pageNo;
    }

    public float gethRatio() {
        return hRatio;
    }

    public void sethRatio(float hRatio) {
        this.hRatio = hRatio;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public float getwRatio() {
        return wRatio;
    }

    public void setwRatio(float wRatio) {
        this.wRatio = wRatio;
    }
}
