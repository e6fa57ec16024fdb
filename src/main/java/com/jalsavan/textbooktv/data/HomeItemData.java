/*
 * Groups a cell of HomeItemCourse entries with its id, name, type string, refresh flag and page
 * number, and can be passed as a Parcel. The nested courses are parceled through
 * HomeItemCourse.CREATOR. It sorts by cellId and reports the hash of its cellType as its
 * multi-item view type.
 */
package com.jalsavan.textbooktv.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class HomeItemData implements Parcelable, Comparable<HomeItemData>, MultiItemEntity {
    public int cellId;
    public String name;
    public String cellType;
    public boolean isRefresh;
    public List<HomeItemCourse> list;
    public int pageNo;

    /**
     * Leaves cellType null, so getItemType returns 0 for objects made this way until cellType is
     * set.
     */
    public HomeItemData(int cellId, String name) {
        this.cellId = cellId;
        this.name = name;
    }

    public HomeItemData(int cellId, String name, String cellType) {
        this.cellId = cellId;
        this.name = name;
        this.cellType = cellType;
    }


    public HomeItemData() {
    }

    /**
     * Sorts ascending by cellId: cells 2 and 7 give -5, which places cell 2 first.
     */
    @Override
    public int compareTo(@NonNull HomeItemData homeItemData) {
        return cellId - homeItemData.cellId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes cellType before name, unlike the field order; the Parcel constructor reads in this
     * same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cellId);
        dest.writeString(this.cellType);
        dest.writeString(this.name);
        dest.writeByte(this.isRefresh ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.list);
        dest.writeInt(this.pageNo);
    }

    protected HomeItemData(Parcel in) {
        this.cellId = in.readInt();
        this.cellType = in.readString();
        this.name = in.readString();
        this.isRefresh = in.readByte() != 0;
        this.list = in.createTypedArrayList(HomeItemCourse.CREATOR);
        this.pageNo = in.readInt();
    }

    public static final Creator<HomeItemData> CREATOR = new Creator<HomeItemData>() {
        @Override
        public HomeItemData createFromParcel(Parcel source) {
            return new HomeItemData(source);
        }

        @Override
        public HomeItemData[] newArray(int size) {
            return new HomeItemData[size];
        }
    };

    @Override
    public int getItemType() {
        return cellType == null ? 0 : cellType.hashCode();
    }
}
