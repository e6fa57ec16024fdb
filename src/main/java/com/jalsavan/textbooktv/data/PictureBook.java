/*
 * Describes one picture book with ids, name, cover URL, sort string, five access flags, a video
 * URL and its tags. Gson annotations map JSON keys onto two of the fields. It is also a Parcelable
 * that writes and reads the same fields in one fixed order.
 */
package com.jalsavan.textbooktv.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PictureBook implements Parcelable {

    /**
     * Gson reads this field from the JSON key "id" or "bookId" and writes it back as "id". The
     * name field below works the same way with "bookName".
     */
    @SerializedName(value = "id", alternate = "bookId")
    public String id;
    @SerializedName(value = "name", alternate = "bookName")
    public String name;
    public String publishingId;
    public String coverImageUrl;
    public String sort;

    public boolean isFree;//是否免费
    public boolean purchased;//是否低价购买
    public boolean vipFree;//VIP是否免费
    public boolean isPay;//是否全价格购买
    public boolean isSuperVip;//是否Vip 本字段仅用于图书列表

    public String videoUrl;

    public List<PictureBookTag> tags;

    /**
     * Leaves every field at its default, with strings and tags null and flags false.
     */
    public PictureBook() {
    }

    protected PictureBook(Parcel in) {
        id = in.readString();
        name = in.readString();
        publishingId = in.readString();
        coverImageUrl = in.readString();
        sort = in.readString();
        // The five flags are read in the order isFree, purchased, vipFree, isPay, isSuperVip, one
        // byte each, with nonzero meaning true. writeToParcel writes them in that same order.
        isFree = in.readByte() != 0;
        purchased = in.readByte() != 0;
        vipFree = in.readByte() != 0;
        isPay = in.readByte() != 0;
        isSuperVip = in.readByte() != 0;
        videoUrl = in.readString();
        // tags comes back null, not empty, if a null list was written.
        tags = in.createTypedArrayList(PictureBookTag.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(publishingId);
        dest.writeString(coverImageUrl);
        dest.writeString(sort);
        dest.writeByte((byte) (isFree ? 1 : 0));
        dest.writeByte((byte) (purchased ? 1 : 0));
        dest.writeByte((byte) (vipFree ? 1 : 0));
        dest.writeByte((byte) (isPay ? 1 : 0));
        dest.writeByte((byte) (isSuperVip ? 1 : 0));
        dest.writeString(videoUrl);
        dest.writeTypedList(tags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PictureBook> CREATOR = new Creator<PictureBook>() {
        @Override
        public PictureBook createFromParcel(Parcel in) {
            return new PictureBook(in);
        }

        @Override
        public PictureBook[] newArray(int size) {
            return new PictureBook[size];
        }
    };
}
