/*
 * Parcelable tag with no fields yet. writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so any field added later needs a matching write and read in the same order.
 */
package com.jalsavan.textbooktv.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课程标签（HomeItemCourse.tags）；字段随读取它的页面一起补上
 */
public class OpenClassCondition implements Parcelable {

    public OpenClassCondition() {
    }

    protected OpenClassCondition(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this CREATOR to rebuild single instances and arrays.
     */
    public static final Creator<OpenClassCondition> CREATOR = new Creator<OpenClassCondition>() {
        @Override
        public OpenClassCondition createFromParcel(Parcel in) {
            return new OpenClassCondition(in);
        }

        @Override
        public OpenClassCondition[] newArray(int size) {
            return new OpenClassCondition[size];
        }
    };
}
