/*
 * Carries two lists of PictureBook, one of popular books and one of new books, as a single
 * Parcelable. Both are written as typed lists and read back through PictureBook.CREATOR.
 */
package com.jalsavan.textbooktv.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PictureBookList implements Parcelable {
    
    public List<PictureBook> popularBookList;
    public List<PictureBook> newBookList;

    /**
     * popularBookList is read before newBookList. Swapping the two writes in writeToParcel would
     * swap the lists on the receiving side.
     */
    protected PictureBookList(Parcel in) {
        popularBookList = in.createTypedArrayList(PictureBook.CREATOR);
        newBookList = in.createTypedArrayList(PictureBook.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(popularBookList);
        dest.writeTypedList(newBookList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PictureBookList> CREATOR = new Creator<PictureBookList>() {
        @Override
        public PictureBookList createFromParcel(Parcel in) {
            return new PictureBookList(in);
        }

        @Override
        public PictureBookList[] newArray(int size) {
            return new PictureBookList[size];
        }
    };
}
