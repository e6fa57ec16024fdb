/*
 * Holds the kp and token strings of an account and makes them Parcelable, so the pair can travel
 * in a Parcel or Bundle.
 */
package com.aliyun.poppy.apigateway.client;

import android.os.Parcel;
import android.os.Parcelable;

public class YunOSIdentity implements Parcelable {
    private String kp;
    private String token;

    public YunOSIdentity() {
    }

    public String getKp() {
        return kp;
    }

    public void setKp(String kp) {
        this.kp = kp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        // The write order, kp and then token, must match the read order in the Parcel constructor,
        // or the two values come back swapped.
        out.writeString(kp);
        out.writeString(token);
    }

    private YunOSIdentity(Parcel in) {
        this.kp = in.readString();
        this.token = in.readString();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Android's Parcelable contract uses this CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<YunOSIdentity> CREATOR =
            new Parcelable.Creator<YunOSIdentity>() {
                @Override
                public YunOSIdentity[] newArray(int size) {
                    return new YunOSIdentity[size];
                }

                @Override
                public YunOSIdentity createFromParcel(Parcel in) {
                    return new YunOSIdentity(in);
                }
            };
}
