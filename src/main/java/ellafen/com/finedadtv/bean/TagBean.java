/*
 * Holds a start and end index pair, width and height ratios, and a page number. The three-argument
 * constructor sets the ratios and page and leaves both indexes at 0 until their setters run.
 */
package ellafen.com.finedadtv.bean;

public class TagBean {

    private int startIndex;
    private int endIndex;
    private float wRatio;  // 等比宽高比
    private float hRatio;
    private int pageNo;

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

    public TagBean() {
    }

    /**
     * The ratios are stored as given; nothing here checks that they are positive or derives one
     * from the other.
     */
    public TagBean(float wRatio, float hRatio, int pageNo) {
        this.wRatio = wRatio;
        this.hRatio = hRatio;
        this.pageNo = pageNo;
    }

    /**
     * The accessor names keep the lower-case h and w right after get/set, as in gethRatio and
     * getwRatio, matching the field names.
     */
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
