/*
 * Holds one book's details as public fields and lets Android pass them between components as a
 * Parcelable. writeToParcel and the Parcel constructor are a pair: each handles the same fields in
 * the same fixed order, so adding, removing or reordering a field must change both together. The
 * production field is not in that sequence, so it is null after unparceling.
 */
package ellafen.com.finedadtv.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 图书详情
 */

public class BookDetail implements Parcelable {
    /**
     * 书籍Id
     */
    public String bookId;
    /**
     * 图书类型
     */
    public int bookTypeId;
    /**
     * 封皮图片URL
     */
    public String coverImageUrl;
    /**
     * 可读免费课程数
     */
    public int freeLessons;
    /**
     * 可读免费页数
     */
    public int freePages;
    /**
     * 是否购买
     */
    public boolean purchased;
    /**
     * 角标图片URL
     */
    public String cornerMarkUrl;

    public String bookName;
    /**
     * 分类名字
     */
    public String classifyName;
    /**
     * 分类id
     */
    public int classifyId;
    /**
     * 视屏URL
     */
    public String videoUrl;
    /**
     * 出版社id
     */
    public String publishingId;
    /**
     * 页码列表
     */
    public List<Pages> pages;
    /**
     * 获取最后阅读时间 越大 说明这本书是最后看的
     */
    public long time = System.currentTimeMillis();

    /**
     * Lessons
     */
    public List<Lessons> lessons;


    /**
     * 作品
     */
    public Production production;


    /**
     * leftIndex and rightIndex are only stored and parceled here; nothing in this class reads
     * them.
     */
    public int leftIndex;

    public int rightIndex;

    /**
     * 当前点击课程的位置
     */
    public int curLessonIndex;

    /**
     * 是否点击了读句子
     */
    public int isReadSentence;

    /**
     * Holds an id, a name and a free flag behind getters and setters; it does not implement
     * Parcelable and is never written to the parcel.
     */
    public static class Production {
        int id;
        String name;
        boolean isFree;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

    /**
     * Leaves time at the clock value taken when the object is built, and every other field at its
     * Java default.
     */
    public BookDetail() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any mismatch makes every later
     * read take the wrong bytes. The read of time here replaces the construction-time default with
     * the saved value.
     */
    public BookDetail(Parcel in) {
        bookId = in.readString();
        bookTypeId = in.readInt();
        coverImageUrl = in.readString();
        freeLessons = in.readInt();
        freePages = in.readInt();
        publishingId = in.readString();
        bookName = in.readString();
        classifyName = in.readString();
        cornerMarkUrl = in.readString();
        classifyId = in.readInt();
        videoUrl = in.readString();
        // purchased travels as one byte, 1 for true and 0 for false, matching the write in
        // writeToParcel.
        purchased = in.readByte() != 0;
        // A null list is written as a negative length, so createTypedArrayList gives null back for
        // it, not an empty list.
        pages = in.createTypedArrayList(Pages.CREATOR);
        lessons = in.createTypedArrayList(Lessons.CREATOR);
        time = in.readLong();
        leftIndex = in.readInt();
        rightIndex = in.readInt();
        curLessonIndex = in.readInt();
        isReadSentence = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild BookDetail objects and arrays
     * from a Parcel.
     */
    public static final Creator<BookDetail> CREATOR = new Creator<BookDetail>() {
        @Override
        public BookDetail createFromParcel(Parcel in) {
            return new BookDetail(in);
        }

        @Override
        public BookDetail[] newArray(int size) {
            return new BookDetail[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookId);
        dest.writeInt(bookTypeId);
        dest.writeString(coverImageUrl);
        dest.writeInt(freeLessons);
        dest.writeInt(freePages);
        dest.writeString(publishingId);
        dest.writeString(bookName);
        dest.writeString(classifyName);
        dest.writeString(cornerMarkUrl);
        dest.writeInt(classifyId);
        dest.writeString(videoUrl);
        dest.writeByte((byte) (purchased ? 1 : 0));
        dest.writeTypedList(pages);
        dest.writeTypedList(lessons);
        dest.writeLong(time);
        dest.writeInt(leftIndex);
        dest.writeInt(rightIndex);
        dest.writeInt(curLessonIndex);
        dest.writeInt(isReadSentence);
    }
}
