/*
 * Holds one study-history entry for a book: ids, name, cover image, a type code, the last study
 * date and a long position. It is a Parcelable. Its Parcel constructor and writeToParcel must
 * handle these seven values in one shared order.
 */
package com.jalsavan.textbooktv.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PicBookHistory implements Parcelable {

    public String bookId;
    public String publishingId;
    public String bookName;
    public String coverImage;
    public int bookTypeId;//0 电子课本 1 绘本
    public String lastStudyDate;
    public long position;

    /**
     * The order mirrors writeToParcel: four strings, then the int type code, then the date string,
     * then the long. A mismatch on either side shifts every later read.
     */
    protected PicBookHistory(Parcel in) {
        bookId = in.readString();
        publishingId = in.readString();
        bookName = in.readString();
        coverImage = in.readString();
        bookTypeId = in.readInt();
        lastStudyDate = in.readString();
        position = in.readLong();
    }



    /**
     * Leaves strings null and numbers 0 until the public fields are set.
     */
    public PicBookHistory() {
    }


    public static final Creator<PicBookHistory> CREATOR = new Creator<PicBookHistory>() {
        @Override
        public PicBookHistory createFromParcel(Parcel in) {
            return new PicBookHistory(in);
        }

        @Override
        public PicBookHistory[] newArray(int size) {
            return new PicBookHistory[size];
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
        dest.writeString(bookName);
        dest.writeString(coverImage);
        dest.writeInt(bookTypeId);
        dest.writeString(lastStudyDate);
        dest.writeLong(position);
    }
}
