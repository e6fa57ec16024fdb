/*
 * Holds one lesson of a book with its media URLs, start and end indices, and nested pages and
 * sentences, and can travel between Android components as a Parcel. Pages and Sentence entries are
 * parceled through their own CREATORs inside this object's stream.
 */
package com.jalsavan.textbooktv.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Lessons implements Parcelable {
    public String bookId;
    public String publishingId;
    public String lessonId;
    public String unitName;
    public String lessonName;
    public boolean isFree;
    public int kindId;
    public int beginPage;
    public String audioUrl;
    public String videoUrl;
    public String imageUrl;
    public int startIndex;
    public int endIndex;
    public ArrayList<Pages> pages;
    public ArrayList<Sentence> sentences;

    /**
     * The only constructor shown reads from a Parcel in the exact order writeToParcel writes:
     * strings, the isFree byte, ints, URLs, the two indices, then pages and sentences.
     */
    protected Lessons(Parcel in) {
        bookId = in.readString();
        publishingId = in.readString();
        lessonId = in.readString();
        unitName = in.readString();
        lessonName = in.readString();
        isFree = in.readByte() != 0;
        kindId = in.readInt();
        beginPage = in.readInt();
        audioUrl = in.readString();
        videoUrl = in.readString();
        imageUrl = in.readString();
        startIndex = in.readInt();
        endIndex = in.readInt();
        // createTypedArrayList returns an ArrayList, which matches the declared field type. A null
        // list written by writeTypedList reads back as null, not empty.
        pages = in.createTypedArrayList(Pages.CREATOR);
        sentences = in.createTypedArrayList(Sentence.CREATOR);
    }

    public static final Creator<Lessons> CREATOR = new Creator<Lessons>() {
        @Override
        public Lessons createFromParcel(Parcel in) {
            return new Lessons(in);
        }

        @Override
        public Lessons[] newArray(int size) {
            return new Lessons[size];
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
        dest.writeString(lessonId);
        dest.writeString(unitName);
        dest.writeString(lessonName);
        dest.writeByte((byte) (isFree ? 1 : 0));
        dest.writeInt(kindId);
        dest.writeInt(beginPage);
        dest.writeString(audioUrl);
        dest.writeString(videoUrl);
        dest.writeString(imageUrl);
        dest.writeInt(startIndex);
        dest.writeInt(endIndex);
        dest.writeTypedList(pages);
        dest.writeTypedList(sentences);
    }
}
