/*
 * Carries a book's ids, name, cover, type id, lastStudyDate, closeLesson and closePage in public
 * fields, and parcels all nine in one fixed order.
 */
package com.jalsavan.textbooktv.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TextBookHistory implements Parcelable {

    public String bookId;
    public String publishingId;
    public String subjectId;
    public String bookName;
    public String coverImage;
    public int bookTypeId;
    public String lastStudyDate;
    public int closeLesson;
    public int closePage;

    /**
     * Reads the nine fields in the order writeToParcel writes them; changing the order on one side
     * alone misaligns every later field.
     */
    protected TextBookHistory(Parcel in) {
        bookId = in.readString();
        publishingId = in.readString();
        subjectId = in.readString();
        bookName = in.readString();
        coverImage = in.readString();
        bookTypeId = in.readInt();
        lastStudyDate = in.readString();
        closeLesson = in.readInt();
        closePage = in.readInt();
    }

    public static final Creator<TextBookHistory> CREATOR = new Creator<TextBookHistory>() {
        @Override
        public TextBookHistory createFromParcel(Parcel in) {
            return new TextBookHistory(in);
        }

        @Override
        public TextBookHistory[] newArray(int size) {
            return new TextBookHistory[size];
        }
    };

    /**
     * Lets callers create an empty record and then fill the public fields directly; every field
     * starts as null or 0.
     */
    public TextBookHistory() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror the Parcel constructor field for field, with strings, then the int type id, then
     * the date, then the two ints.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookId);
        dest.writeString(publishingId);
        dest.writeString(subjectId);
        dest.writeString(bookName);
        dest.writeString(coverImage);
        dest.writeInt(bookTypeId);
        dest.writeString(lastStudyDate);
        dest.writeInt(closeLesson);
        dest.writeInt(closePage);
    }
}
