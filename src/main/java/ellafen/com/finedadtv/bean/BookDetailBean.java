/*
 * Holds one book's detail record: its identity, cover, free lesson and page counts, lesson and
 * page lists, and purchase state. It also holds reading state kept on the client: the current
 * lesson index, a sentence-only flag and a left/right cut range. The nested Production carries an
 * id, a name and a free flag. Every field is a plain value read and written through getters and
 * setters, with no checks. The time field is stamped with the wall-clock time in milliseconds when
 * the object is created, and only setTime replaces it.
 */
package ellafen.com.finedadtv.bean;

import java.util.List;

public class BookDetailBean {
   private String bookId;
private int bookTypeId;
   private String coverImageUrl;
    private int freeLessons;            // 余留课程
    private int freePages;
    private String publishingId;


    private List<LessonsBean> lessons;

    private List<PagesBean> pages;

    private int curLessonIndex = 0;       // 当前分集位置
    /**
     * Stored as an int rather than a boolean and defaults to 0; callers compare it with a number.
     */
    private int isReadSentence = 0 ;     // 是否只读句子
    private int leftIndex = 0 ;     // 左边 切割位置开始
    private int rightIndex = 0 ;    // 右边 切割位置结束
    /**
     * Set once per instance at construction, in milliseconds since the epoch; changing other
     * fields does not refresh it, only setTime does.
     */
    private long time = System.currentTimeMillis();
    private boolean purchased;        // 是否购买
    private Production production;
    private String videoUrl;
    private String bookName;
    private String classifyName;
    private String cornerMarkUrl;
    private int classifyId;

    public int  getCurLessonIndex() {
        return curLessonIndex;
    }

    public void setCurLessonIndex(int curLessonIndex) {
        this.curLessonIndex = curLessonIndex;
    }

    /**
     * Named like a boolean getter but returns the int flag itself, 0 unless setReadSentence
     * changed it.
     */
    public int isReadSentence() {
        return isReadSentence;
    }

    public void setReadSentence(int readSentence) {
        isReadSentence = readSentence;
    }

    /**
     * leftIndex and rightIndex are stored independently; nothing here checks that left does not
     * exceed right or that either lies within the pages list.
     */
    public void setLeftIndex(int leftIndex) {
        this.leftIndex = leftIndex;
    }

    public void setRightIndex(int rightIndex) {
        this.rightIndex = rightIndex;
    }

    public int getLeftIndex() {
        return leftIndex;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public long getTime() {
        return time;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getBookTypeId() {
        return bookTypeId;
    }

    public void setBookTypeId(int bookTypeId) {
        this.bookTypeId = bookTypeId;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public int getFreeLessons() {
        return freeLessons;
    }

    public void setFreeLessons(int freeLessons) {
        this.freeLessons = freeLessons;
    }

    public int getFreePages() {
        return freePages;
    }

    public void setFreePages(int freePages) {
        this.freePages = freePages;
    }

    public String getPublishingId() {
        return publishingId;
    }

    public void setPublishingId(String publishingId) {
        this.publishingId = publishingId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public String getCornerMarkUrl() {
        return cornerMarkUrl;
    }

    public void setCornerMarkUrl(String cornerMarkUrl) {
        this.cornerMarkUrl = cornerMarkUrl;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Returns the stored list object itself, not a copy, and it is null until setLessons runs, so
     * callers must check for null.
     */
    public List<LessonsBean> getLessons() {
        return lessons;
    }

    public void setLessons(List<LessonsBean> lessons) {
        this.lessons = lessons;
    }

    public List<PagesBean> getPages() {
        return pages;
    }

    public void setPages(List<PagesBean> pages) {
        this.pages = pages;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Prints only publishingId, bookId and the reading-state fields; the lesson and page
        // lists, names and URLs are left out.
        return "BookDetailBean{"  +
                "publishingId=" + publishingId +
                ", bookId='" + bookId + '\'' +
                ", leftIndex=" + leftIndex +
                ", rightIndex=" + rightIndex +
                ", time=" + time +
                ", curLessonIndex=" + curLessonIndex +
                ", isReadSentence=" + isReadSentence +
                '}';
    }

    public  Production  getProduction(){
        return  production;
    }
    public  void  setProduction(Production production){
        this.production =production;
    }

    /**
     * Its fields are package-private, so code in this package can read id, name and isFree
     * directly as well as through the accessors; they default to 0, null and false.
     */
    public static class Production{
        int  id;
        String name;
        boolean isFree;
        public  int  getId(){
            return  id;
        }
        public void setId(int id){
            this.id =id;
        }
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isFree() {
            return isFree;
        }

        public void setFree(boolean free) {
            isFree = free;
        }
    }
}
