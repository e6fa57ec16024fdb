/*
 * Wraps a list of HomeItemData so the whole list can be written to an Android Parcel and rebuilt
 * from it as one object.
 */
package com.jalsavan.textbooktv.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OpenClassCourseList implements Parcelable {

    public List<HomeItemData> list;

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through this
     * field.
     */
    public OpenClassCourseList(List<HomeItemData> list) {
        this.list = list;
    }

    /**
     * Each element is rebuilt through HomeItemData.CREATOR. If a null list was written, this gives
     * back null rather than an empty list.
     */
    protected OpenClassCourseList(Parcel in) {
        list = in.createTypedArrayList(HomeItemData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OpenClassCourseList> CREATOR = new Creator<OpenClassCourseList>() {
        @Override
        public OpenClassCourseList createFromParcel(Parcel in) {
            return new OpenClassCourseList(in);
        }

        @Override
        public OpenClassCourseList[] newArray(int size) {
            return new OpenClassCourseList[size];
        }
    };
}
