/*
 * Holds one page of a book: ids, page number, English and Chinese text, begin and end time
 * strings, a free flag, image and audio URLs, two Sentence lists and an index. It travels as a
 * Parcelable. Its constructor reads the fields in the same order that writeToParcel writes them.
 */
package com.jalsavan.textbooktv.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.List;

public class Pages implements Parcelable, Comparable {

    public String bookId;
    public String publishingId;
    public String pageId;
    public int pageNo;
    public String lessonId;
    public String displayEn;//内容(TTS)
    public String displayCn;//内容(TTS)
    public String beginTime;
    public String endTime;
    public boolean isFree;
    public String imageUrl;
    public String audioUrl;
    public List<Sentence> sentences;
    public List<Sentence> preSentence;
    public int index;

    /**
     * This is the only constructor, and it takes a Parcel, so the code here can create a Pages
     * only through CREATOR.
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
        // The boolean is stored as one byte, 1 for true and 0 for false. Any nonzero byte reads
        // back as true.
        isFree = in.readByte() != 0;
        imageUrl = in.readString();
        audioUrl = in.readString();
        // Both Sentence lists are rebuilt through Sentence.CREATOR. A list written as null comes
        // back null, not empty.
        sentences = in.createTypedArrayList(Sentence.CREATOR);
        preSentence = in.createTypedArrayList(Sentence.CREATOR);
        index = in.readInt();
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
        dest.writeInt(index);
    }

    @Override
    public int describeContents() {
        return 0;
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
    public int compareTo(@NonNull Object o) {
        return 0;
    }
}
