/*
 * Holds the four colour strings that TitleBar.setTitleStyle reads once Gson fills them by field
 * name from JSON. It can also be carried through a Parcel.
 */
package com.belnevia.base.view.widget;

import android.os.Parcel;
import android.os.Parcelable;

public class TitleBarStyle implements Parcelable {
    public String titlebarcolor;
    public String titlecolor;
    public String titlebargobackcolor;
    public String progressbarcolor;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written in a fixed order that the Parcel constructor reads back in the
        // same order, so changing one side requires changing the other.
        dest.writeString(this.titlebarcolor);
        dest.writeString(this.titlecolor);
        dest.writeString(this.titlebargobackcolor);
        dest.writeString(this.progressbarcolor);
    }

    public TitleBarStyle() {
    }

    protected TitleBarStyle(Parcel in) {
        this.titlebarcolor = in.readString();
        this.titlecolor = in.readString();
        this.titlebargobackcolor = in.readString();
        this.progressbarcolor = in.readString();
    }

    /**
     * Parcelable requires this creator to rebuild instances from a Parcel; newArray only allocates
     * the array.
     */
    public static final Parcelable.Creator<TitleBarStyle> CREATOR = new Parcelable.Creator<TitleBarStyle>() {
        @Override
        public TitleBarStyle createFromParcel(Parcel source) {
            return new TitleBarStyle(source);
        }

        @Override
        public TitleBarStyle[] newArray(int size) {
            return new TitleBarStyle[size];
        }
    };
}
