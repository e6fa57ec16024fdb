/*
 * Carries an isRelate flag and a userid string between Android components as a Parcel, and the
 * shown constructor builds it only from a Parcel.
 */
package com.jalsavan.textbooktv.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceRelate implements Parcelable {
    public boolean isRelate;
    public String userid;

    /**
     * Reads the flag as one byte, where nonzero means true, then the string, in writeToParcel's
     * order.
     */
    protected DeviceRelate(Parcel in) {
        isRelate = in.readByte() != 0;
        userid = in.readString();
    }

    public static final Creator<DeviceRelate> CREATOR = new Creator<DeviceRelate>() {
        @Override
        public DeviceRelate createFromParcel(Parcel in) {
            return new DeviceRelate(in);
        }

        @Override
        public DeviceRelate[] newArray(int size) {
            return new DeviceRelate[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isRelate ? 1 : 0));
        dest.writeString(userid);
    }
}
