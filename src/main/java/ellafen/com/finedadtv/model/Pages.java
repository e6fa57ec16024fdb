/*
 * Holds one page of a book: its number, bilingual text, begin and end times, image and audio, plus
 * the sentences on it and the sentences of the preceding page. It moves between Android components
 * as a Parcel. writeToParcel and the protected Parcel constructor handle the same field sequence,
 * and each sentence list is delegated to Sentence.CREATOR.
 */
package ellafen.com.finedadtv.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.List;

/**
 * 课程节点和页码
 */

public class Pages implements Parcelable,Comparable{
    public String bookId;
    public String publishingId;
    /**
     * 页码的id
     */
    public String pageId;
    /**
     * 页码
     */
    public int pageNo;
    /**
     * 课程Id
     */
    public String lessonId;
    /**
     * 英文一页显示
     */
    public String displayEn;
    /**
     * 中文一页显示
     */
    public String displayCn;
    /**
     * 开始时间
     */
    public String beginTime;
    /**
     * 结束时间
     */
    public String endTime;
    /**
     * 是否免费
     */
    public boolean isFree;
    /**
     * 页码的图片地址
     */
    public String imageUrl;
    /**
     * 音频URL
     */
    public String audioUrl;
    public List<Sentence> sentences;
    /**
     * 当前页的前一页的句子
     */
    public List<Sentence> preSentence;

    public int index;

    /**
     * Reads in the write order of writeToParcel. sentences must precede preSentence and index must
     * stay last, or both lists would be rebuilt from the wrong bytes.
     */
    protected Pages(Parcel in) {
        bookId = in.readString();
        publishingId = in.readString();
        pageId = in.readString();
        pageNo = in.readInt();
        lessonId = in.readString();
        displayEn = in.readString();
        displayCn = in.readString();
        beginTime = in.readString();
        endTime = in.readString();
        isFree = in.readByte() != 0;
        imageUrl = in.readString();
        audioUrl = in.readString();
        // Either list may be null on the sending side. writeTypedList records that, and
        // createTypedArrayList returns null for it, so readers of sentences and preSentence still
        // need a null check.
        sentences = in.createTypedArrayList(Sentence.CREATOR);
        preSentence = in.createTypedArrayList(Sentence.CREATOR);
        index = in.readInt();
    }

    public static final Creator<Pages> CREATOR = new Creator<Pages>() {
        @Override
        public Pages createFromParcel(Parcel in) {
            return new Pages(in);
        }

        @Override
        public Pages[] newArray(int size) {
            return new Pages[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookId);
        dest.writeString(publishingId);
        dest.writeString(pageId);
        dest.writeInt(pageNo);
        dest.writeString(lessonId);
        dest.writeString(displayEn);
        dest.writeString(displayCn);
        dest.writeString(beginTime);
        dest.writeString(endTime);
        dest.writeByte((byte) (isFree ? 1 : 0));
        dest.writeString(imageUrl);
        dest.writeString(audioUrl);
        dest.writeTypedList(sentences);
        dest.writeTypedList(preSentence);
        // index is written after both lists so its position matches the final read in the Parcel
        // constructor.
        dest.writeInt(index);
    }

    @Override
    public int compareTo(@NonNull Object o) {
        return 0;
    }
}
