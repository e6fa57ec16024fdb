/*
 * Holds one history entry for an open class: its id, name, type, cover image, a type code, the
 * episode, a long position and the last study date. The entry is kept in public fields and carried
 * as a Parcelable. The Parcel constructor and writeToParcel form a pair that must handle the same
 * nine values in the same order.
 */
package com.jalsavan.textbooktv.data;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenClassHistory implements Parcelable {

    public String openClassId;
    public String openClassName;
    public String type;
    public String coverImage;
    public int bookTypeId;//0 电子课本 1 绘本
    public int episodeId;
    public String episodeName;
    public long position;
    public String lastStudyDate;

    /**
     * Leaves every string null and every number 0, for code that fills the public fields one by
     * one.
     */
    public OpenClassHistory() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on only one side shifts every later read and yields a wrong object.
     */
    public OpenClassHistory(Parcel in) {

        openClassId=in.readString();
        openClassName = in.readString();
        type = in.readString();
        coverImage = in.readString();
        bookTypeId = in.readInt();
        episodeId = in.readInt();
        episodeName = in.readString();
        position = in.readLong();
        lastStudyDate = in.readString();

    }

    public static final Creator<OpenClassHistory> CREATOR = new Creator<OpenClassHistory>() {
        @Override
        public OpenClassHistory createFromParcel(Parcel in) {
            return new OpenClassHistory(in);
        }

        @Override
        public OpenClassHistory[] newArray(int size) {
            return new OpenClassHistory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(openClassId);
        dest.writeString(openClassName);
        dest.writeString(type);
        dest.writeString(coverImage);
        dest.writeInt(bookTypeId);
        dest.writeInt(episodeId);
        dest.writeString(episodeName);
        dest.writeLong(position);
        dest.writeString(lastStudyDate);

    }
}
