/*
 * Holds one book's metadata, its lessons and pages, and a reading position, and can pass the whole
 * object between Android components as a Parcel. Writing and reading walk the fields in one fixed
 * order. Booleans go as single bytes, and the nested lessons, pages and recover objects use their
 * own Parcelable code. A BookDetail written by writeToParcel therefore comes back field for field
 * through the Parcel constructor.
 */
package com.jalsavan.textbooktv.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BookDetail implements Parcelable {
    public String bookId;
    public int bookTypeId;
    public String coverImageUrl;
    public int freeLessons;
    public int freePages;
    public String publishingId;
    public String subjectId;
    public int productionId;
    public int productionTypeId;
    public String bookName;
    public String classifyName;
    public String cornerMarkUrl;
    public int classifyId;
    public String videoUrl;
    public boolean multipleLanguage;
    public List<Lessons> lessons;
    public List<Pages> pages;
    /**
     * Objects built with the no-arg constructor get their creation moment here. The Parcel
     * constructor also runs this initializer but then overwrites the value with the parceled one,
     * so the first timestamp survives a round trip.
     */
    public long time = System.currentTimeMillis();
    public int leftIndex;
    public int rightIndex;
    public int curLessonIndex;
    public int isReadSentence;
    public boolean canPlay;
    public Recover recover;

    public BookDetail() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding, removing or reordering a field in
     * only one of the two methods shifts every later read onto the wrong bytes.
     */
    protected BookDetail(Parcel in) {
        bookId = in.readString();
        bookTypeId = in.readInt();
        coverImageUrl = in.readString();
        freeLessons = in.readInt();
        freePages = in.readInt();
        publishingId = in.readString();
        subjectId = in.readString();
        productionId = in.readInt();
        productionTypeId = in.readInt();
        bookName = in.readString();
        classifyName = in.readString();
        cornerMarkUrl = in.readString();
        classifyId = in.readInt();
        videoUrl = in.readString();
        multipleLanguage = in.readByte() != 0;
        // A list written as null comes back null rather than empty, because writeTypedList records
        // null with its own marker.
        lessons = in.createTypedArrayList(Lessons.CREATOR);
        pages = in.createTypedArrayList(Pages.CREATOR);
        time = in.readLong();
        leftIndex = in.readInt();
        rightIndex = in.readInt();
        curLessonIndex = in.readInt();
        isReadSentence = in.readInt();
        canPlay = in.readByte() != 0;
        // Finds the CREATOR through Recover's class loader; a null recover written by
        // writeParcelable reads back as null.
        recover = in.readParcelable(Recover.class.getClassLoader());
    }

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
        dest.writeString(subjectId);
        dest.writeInt(productionId);
        dest.writeInt(productionTypeId);
        dest.writeString(bookName);
        dest.writeString(classifyName);
        dest.writeString(cornerMarkUrl);
        dest.writeInt(classifyId);
        dest.writeString(videoUrl);
        dest.writeByte((byte) (multipleLanguage ? 1 : 0));
        dest.writeTypedList(lessons);
        dest.writeTypedList(pages);
        dest.writeLong(time);
        dest.writeInt(leftIndex);
        dest.writeInt(rightIndex);
        dest.writeInt(curLessonIndex);
        dest.writeInt(isReadSentence);
        dest.writeByte((byte) (canPlay ? 1 : 0));
        dest.writeParcelable(recover, flags);
    }
}
