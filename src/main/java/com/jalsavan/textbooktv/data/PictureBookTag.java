/*
 * A tag on a picture book, with an int id, a name and an int sort value. It is sent through a
 * Parcel as int, string, int, in that order.
 */
package com.jalsavan.textbooktv.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PictureBookTag implements Parcelable {

    public int id;
    public String name;
    public int sort;

    /**
     * Public, so it can also be built straight from a Parcel. The read order must stay id, name,
     * sort to match writeToParcel.
     */
    public PictureBookTag(Parcel in) {
        id = in.readInt();
        name = in.readString();
        sort = in.readInt();
    }

    public PictureBookTag() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(sort);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PictureBookTag> CREATOR = new Creator<PictureBookTag>() {
        @Override
        public PictureBookTag createFromParcel(Parcel in) {
            return new PictureBookTag(in);
        }

        @Override
        public PictureBookTag[] newArray(int size) {
            return new PictureBookTag[size];
        }
    };
}
