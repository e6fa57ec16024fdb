/*
 * Represents one coupon record parsed from JSON, which can be passed between Android components as
 * a Parcel. Gson fills the annotated fields from the keys named in @SerializedName. The checked
 * field has no annotation and is set through setChecked or restored from a Parcel. Equality and
 * hashing look at id alone, so collections treat two coupons with the same id as one, however
 * their other fields differ.
 */
package com.jalsavan.textbooktv.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Coupon implements Parcelable {

    /**
     * Each annotation fixes the JSON key, so renaming a field in Java does not change which key
     * fills it.
     */
    @SerializedName("useable")
    private boolean useable;
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("coverImage")
    private String coverImage;
    @SerializedName("useScope")
    private String useScope;
    @SerializedName("pastDate")
    private String pastDate;
    @SerializedName("startDate")
    private String startDate;
    @SerializedName("couponStatus")
    private String couponStatus;
    @SerializedName("useCondition")
    private String useCondition;
    @SerializedName("useDoorsill")
    private String useDoorsill;
    @SerializedName("deduction")
    private double deduction;
    @SerializedName("skipModule")
    private String skipModule;
    @SerializedName("skipParams")
    private String skipParams;
    @SerializedName("lastDayWarn")
    private int lastDayWarn;


    /**
     * Has no explicit JSON key, but it is still written to and read from the Parcel as the last
     * byte, so its state survives being passed between components.
     */
    private boolean checked;


    public Coupon() {
    }

    /**
     * Reads the same fifteen values in the same order writeToParcel writes them: booleans as one
     * byte each, deduction as a double, lastDayWarn as an int and the rest as strings.
     */
    protected Coupon(Parcel in) {
        useable = in.readByte() != 0;
        id = in.readString();
        name = in.readString();
        coverImage = in.readString();
        useScope = in.readString();
        pastDate = in.readString();
        startDate = in.readString();
        couponStatus = in.readString();
        useCondition = in.readString();
        useDoorsill = in.readString();
        deduction = in.readDouble();
        skipModule = in.readString();
        skipParams = in.readString();
        lastDayWarn = in.readInt();
        checked = in.readByte() != 0;
    }

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    public boolean isUseable() {
        return useable;
    }

    public void setUseable(boolean useable) {
        this.useable = useable;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getUseScope() {
        return useScope;
    }

    public void setUseScope(String useScope) {
        this.useScope = useScope;
    }

    public String getPastDate() {
        return pastDate;
    }

    public void setPastDate(String pastDate) {
        this.pastDate = pastDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getCouponStatus() {
        return couponStatus;
    }

    public void setCouponStatus(String couponStatus) {
        this.couponStatus = couponStatus;
    }

    public String getUseCondition() {
        return useCondition;
    }

    public void setUseCondition(String useCondition) {
        this.useCondition = useCondition;
    }

    public double getDeduction() {
        return deduction;
    }

    public void setDeduction(double deduction) {
        this.deduction = deduction;
    }

    public String getUseDoorsill() {
        return useDoorsill;
    }

    public void setUseDoorsill(String useDoorsill) {
        this.useDoorsill = useDoorsill;
    }

    public String getSkipModule() {
        return skipModule;
    }

    public void setSkipModule(String skipModule) {
        this.skipModule = skipModule;
    }

    public int getLastDayWarn() {
        return lastDayWarn;
    }

    public void setLastDayWarn(int lastDayWarn) {
        this.lastDayWarn = lastDayWarn;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getSkipParams() {
        return skipParams;
    }

    public void setSkipParams(String skipParams) {
        this.skipParams = skipParams;
    }

    /**
     * Ignores every field but id, so a checked and an unchecked copy of the same coupon compare
     * equal. Keep it in step with hashCode, which also uses only id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Coupon coupon = (Coupon) o;
        return id.equals(coupon.id);
    }

    /**
     * Derived from id only, matching equals. Changing id after an object is placed in a HashSet or
     * HashMap leaves it filed under the old hash.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * The field order here is the contract with the Parcel constructor, so a new field must go at
     * the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (useable ? 1 : 0));
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(coverImage);
        dest.writeString(useScope);
        dest.writeString(pastDate);
        dest.writeString(startDate);
        dest.writeString(couponStatus);
        dest.writeString(useCondition);
        dest.writeString(useDoorsill);
        dest.writeDouble(deduction);
        dest.writeString(skipModule);
        dest.writeString(skipParams);
        dest.writeInt(lastDayWarn);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
