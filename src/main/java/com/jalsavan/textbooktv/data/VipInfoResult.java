/*
 * Holds one VIP plan card: display texts, button texts and colour strings, the chosen Production
 * with its code and ids, and the list of Productions that can be bought, all passable as a
 * Parcelable. The Parcel constructor and writeToParcel must keep the same field order. That order
 * puts description before production, unlike the declaration order.
 */
package com.jalsavan.textbooktv.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VipInfoResult implements Parcelable {
    public String name;
    public String cardUrl;
    public String desUrl;
    public String btnTopText;
    public String btnBottomText;
    public String btnBg;
    public String btnPayBgColor;
    public String btnPayTextColor;
    public Production production;
    public String description;
    public String productionCode;
    public int productionId;//套餐id
    public int productionTypeId;//套餐类别id
    public boolean recommend;
    public String subName;
    public List<Production> productionList;//可购买的组合

    protected VipInfoResult(Parcel in) {
        name = in.readString();
        cardUrl = in.readString();
        desUrl = in.readString();
        btnTopText = in.readString();
        btnBottomText = in.readString();
        btnBg = in.readString();
        btnPayBgColor = in.readString();
        btnPayTextColor = in.readString();
        description = in.readString();
        production = in.readParcelable(Production.class.getClassLoader());
        productionCode = in.readString();
        productionId = in.readInt();
        productionTypeId = in.readInt();
        recommend = in.readByte() != 0;
        subName = in.readString();
        // createTypedArrayList uses Production.CREATOR to rebuild each element, and a list written
        // as null reads back as null. Production's own read and write order must also match, or
        // every later element is misread.
        productionList = in.createTypedArrayList(Production.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(cardUrl);
        dest.writeString(desUrl);
        dest.writeString(btnTopText);
        dest.writeString(btnBottomText);
        dest.writeString(btnBg);
        dest.writeString(btnPayBgColor);
        dest.writeString(btnPayTextColor);
        dest.writeString(description);
        // writeParcelable records the nested object's class name, which lets the reader find
        // Production's CREATOR through the given class loader.
        dest.writeParcelable(production, flags);
        dest.writeString(productionCode);
        dest.writeInt(productionId);
        dest.writeInt(productionTypeId);
        dest.writeByte((byte) (recommend ? 1 : 0));
        dest.writeString(subName);
        dest.writeTypedList(productionList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VipInfoResult> CREATOR = new Creator<VipInfoResult>() {
        @Override
        public VipInfoResult createFromParcel(Parcel in) {
            return new VipInfoResult(in);
        }

        @Override
        public VipInfoResult[] newArray(int size) {
            return new VipInfoResult[size];
        }
    };
}
