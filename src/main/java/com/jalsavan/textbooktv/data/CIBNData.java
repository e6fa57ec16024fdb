/*
 * Carries an access token, a user id and an expireIn value between Android components as a Parcel.
 */
package com.jalsavan.textbooktv.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CIBNData implements Parcelable {
    public String accessToken;
    public long uid;
    public long expireIn;

    /**
     * This is the only constructor in the shown code, so instances here come from a Parcel. It
     * must read the string and then the two longs in the order writeToParcel writes them.
     */
    protected CIBNData(Parcel in) {
        accessToken = in.readString();
        uid = in.readLong();
        expireIn = in.readLong();
    }

    public static final Creator<CIBNData> CREATOR = new Creator<CIBNData>() {
        @Override
        public CIBNData createFromParcel(Parcel in) {
            return new CIBNData(in);
        }

        @Override
        public CIBNData[] newArray(int size) {
            return new CIBNData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken);
        dest.writeLong(uid);
        dest.writeLong(expireIn);
    }
}
