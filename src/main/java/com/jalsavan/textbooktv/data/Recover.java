/*
 * Holds a purchased flag plus validity and unlock-method strings, and parcels them so they can
 * pass between Android components.
 */
package com.jalsavan.textbooktv.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Recover implements Parcelable {

    @SerializedName("purchased")
    private boolean purchased;
    @SerializedName("validity")
    private String validity;//有效期
    private String unlockMethod;//解锁类型

    /**
     * The only constructor. It reads the purchased byte, validity and unlockMethod in the order
     * writeToParcel writes them, and a nonzero byte means purchased.
     */
    protected Recover(Parcel in) {
        purchased = in.readByte() != 0;
        validity = in.readString();
         unlockMethod = in.readString();

    }

    public static final Creator<Recover> CREATOR = new Creator<Recover>() {
        @Override
        public Recover createFromParcel(Parcel in) {
            return new Recover(in);
        }

        @Override
        public Recover[] newArray(int size) {
            return new Recover[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the constructor's read order; true is written as 1 and false as
        // 0.
        dest.writeByte((byte) (purchased ? 1 : 0));
        dest.writeString(validity);
         dest.writeString(unlockMethod);
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getUnlockMethod() {
        return unlockMethod;
    }

    public void setUnlockMethod(String unlockMethod) {
        this.unlockMethod = unlockMethod;
    }
}
