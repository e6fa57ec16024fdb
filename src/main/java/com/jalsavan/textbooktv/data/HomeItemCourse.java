/*
 * Describes one course or book entry in a list. Gson fills it from JSON, with several fields
 * accepting more than one key, and the object can be passed on as a Parcel. As a MultiItemEntity
 * it reports the hash of its type string as the item type, so a multi-type adapter can pick a
 * layout for each entry. As a Comparable it sorts by id.
 */
package com.jalsavan.textbooktv.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeItemCourse implements Parcelable, Comparable<HomeItemCourse>, MultiItemEntity {
    public String bgUrl;
    public String navParam;
    public int clickMode;
    /**
     * Filled from either the title or the name key in JSON.
     */
    @SerializedName(value = "title", alternate = {"name"})
    public String name;
    public String subTitle;
    public String boldTitle;
    public String smallTitle;
    public String info;
    public List<OpenClassCondition> tags;
    public String unlockMethod;
    /**
     * Accepts coverImageUrl or coverImage as the JSON key.
     */
    @SerializedName(value = "coverImageUrl", alternate = "coverImage")
    public String coverImage;
    public String description;
    public String bookId;
    public String publishingId;
    @SerializedName(value = "bookTypeId", alternate = {"id", "itemId"})
    public int id;
    public boolean isFavorite;
    public boolean purchased;
    public String gridImage;
    @SerializedName(value = "vipFree")
    public boolean vipFree;
    public double firstPrice;
    public boolean isFree;
    /**
     * Filled from canPlay or isPay, so a response that says canPlay still lands in isPay.
     */
    @SerializedName(value = "canPlay", alternate = "isPay")
    public boolean isPay;
    public String lecturerName;
    public double pricePerUnit;
    public int productionId;
    public int productionTypeId;
    public int purchasedCount;
    public int readCount;
    public int units;
    @SerializedName("type")
    public String type;

    public HomeItemCourse() {
    }


    /**
     * Sorts ascending by id: for ids 3 and 5 this returns -2, so the entry with id 3 comes first.
     */
    @Override
    public int compareTo(@NonNull HomeItemCourse homeItemCourse) {
        return id - homeItemCourse.id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in its own order, not the field declaration order: tags goes after units and type
     * goes last. The Parcel constructor must read in this exact sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bgUrl);
        dest.writeString(this.navParam);
        dest.writeInt(this.clickMode);
        dest.writeString(this.name);
        dest.writeString(this.subTitle);
        dest.writeString(this.boldTitle);
        dest.writeString(this.smallTitle);
        dest.writeString(this.info);
        dest.writeString(this.unlockMethod);
        dest.writeString(this.coverImage);
        dest.writeString(this.description);
        dest.writeString(this.bookId);
        dest.writeString(this.publishingId);
        dest.writeInt(this.id);
        dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.purchased ? (byte) 1 : (byte) 0);
        dest.writeString(this.gridImage);
        dest.writeByte(this.vipFree ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.firstPrice);
        dest.writeByte(this.isFree ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPay ? (byte) 1 : (byte) 0);
        dest.writeString(this.lecturerName);
        dest.writeDouble(this.pricePerUnit);
        dest.writeInt(this.productionId);
        dest.writeInt(this.productionTypeId);
        dest.writeInt(this.purchasedCount);
        dest.writeInt(this.readCount);
        dest.writeInt(this.units);
        dest.writeTypedList(this.tags);
        dest.writeString(this.type);
    }

    protected HomeItemCourse(Parcel in) {
        this.bgUrl = in.readString();
        this.navParam = in.readString();
        this.clickMode = in.readInt();
        this.name = in.readString();
        this.subTitle = in.readString();
        this.boldTitle = in.readString();
        this.smallTitle = in.readString();
        this.info = in.readString();
        this.unlockMethod = in.readString();
        this.coverImage = in.readString();
        this.description = in.readString();
        this.bookId = in.readString();
        this.publishingId = in.readString();
        this.id = in.readInt();
        this.isFavorite = in.readByte() != 0;
        this.purchased = in.readByte() != 0;
        this.gridImage = in.readString();
        this.vipFree = in.readByte() != 0;
        this.firstPrice = in.readDouble();
        this.isFree = in.readByte() != 0;
        this.isPay = in.readByte() != 0;
        this.lecturerName = in.readString();
        this.pricePerUnit = in.readDouble();
        this.productionId = in.readInt();
        this.productionTypeId = in.readInt();
        this.purchasedCount = in.readInt();
        this.readCount = in.readInt();
        this.units = in.readInt();
        // Rebuilds each tag through OpenClassCondition's CREATOR; a null tags list is written as a
        // marker and read back as null.
        this.tags = in.createTypedArrayList(OpenClassCondition.CREATOR);
        this.type = in.readString();
    }

    public static final Creator<HomeItemCourse> CREATOR = new Creator<HomeItemCourse>() {
        @Override
        public HomeItemCourse createFromParcel(Parcel source) {
            return new HomeItemCourse(source);
        }

        @Override
        public HomeItemCourse[] newArray(int size) {
            return new HomeItemCourse[size];
        }
    };

    /**
     * A null or empty type falls back to the hash of CourseCellType.MORE, 3357525, so all such
     * entries share one view type. Otherwise, entries with equal type strings share a view type.
     */
    @Override
    public int getItemType() {
        if (TextUtils.isEmpty(type)) {
            return CourseCellType.MORE.hashCode();
        }
        return type.hashCode();
    }
}
