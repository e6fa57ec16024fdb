/*
 * Carries one signed-in user's profile, membership flags and dates, coupon and red-packet counts
 * and a nested CIBNData, so that Android can pass it between components as a Parcelable.
 * writeToParcel and the Parcel constructor walk the same fields in the same sequence, and CREATOR
 * connects that constructor to Parcel reads. Adding, removing or reordering a field in one of the
 * two without the other shifts every later value.
 */
package com.jalsavan.textbooktv.data;

import android.os.Parcel;
import android.os.Parcelable;

public class UserData implements Parcelable {

    public String id;
    public String phoneNumber;
    public String avatarUrl = "";
    public int gender;
    public String username = "";
    public String nickName = "";
    public String wxNickName;
    public String wxUnionId;
    public int point;
    public double coin;
    public String birthday;
    public String sessionToken;
    public String school;
    /**
     * A boxed Boolean, so the flag can stay null. It goes through writeValue and readValue, which
     * record null, unlike the single byte used for primitive booleans such as outClassVip.
     */
    public Boolean isVip;
    public String vipDate;
    public String levelReadVipDate; //分级vip
    public Boolean levelReadVip;
    public boolean outClassVip; //户外课vip
    public String outClassVipDate; //户外课vip
    public String outClassVipDateBegin; //户外课vip
    public String openClassVipDate; //公开课vip
    public String openClassVipDateBegin; //公开课vip
    public Boolean openClassVip;
    public int grade; //年级
    public int almostPastCouponLength;
    public int unUseCouponLength;
    public double redPacket;
    public int redPacketInfoSize;
    public String unionId;
    public String openId;

    // 超级会员
    public String superVipDate;
    public String superVipDateBegin;
    public boolean superVip;
    public int superVipUnlockTextbookTimes;
    public String deviceId;

    /**
     * A nested Parcelable written with writeParcelable, so a null value comes back as null.
     */
    public CIBNData cibnData;

    /**
     * Reads fields in exactly the order writeToParcel wrote them, because a Parcel has no field
     * names and the position is the only key. The empty-string initializers on avatarUrl, username
     * and nickName are replaced by whatever was written, including null.
     */
    protected UserData(Parcel in) {
        id = in.readString();
        phoneNumber = in.readString();
        avatarUrl = in.readString();
        gender = in.readInt();
        username = in.readString();
        nickName = in.readString();
        wxNickName = in.readString();
        wxUnionId = in.readString();
        point = in.readInt();
        coin = in.readDouble();
        birthday = in.readString();
        sessionToken = in.readString();
        school = in.readString();
        isVip = (Boolean) in.readValue(Boolean.class.getClassLoader());
        vipDate = in.readString();
        levelReadVipDate = in.readString();
        levelReadVip = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Primitive booleans are stored as one byte, 1 for true and 0 for false, and any nonzero
        // byte reads back as true.
        outClassVip = in.readByte() != 0;
        outClassVipDate = in.readString();
        outClassVipDateBegin = in.readString();
        openClassVipDate = in.readString();
        openClassVipDateBegin = in.readString();
        openClassVip = (Boolean) in.readValue(Boolean.class.getClassLoader());
        grade = in.readInt();
        almostPastCouponLength = in.readInt();
        unUseCouponLength = in.readInt();
        redPacket = in.readDouble();
        redPacketInfoSize = in.readInt();
        unionId = in.readString();
        openId = in.readString();
        superVipDate = in.readString();
        superVipDateBegin = in.readString();
        superVip = in.readByte() != 0;
        superVipUnlockTextbookTimes = in.readInt();
        deviceId = in.readString();
        cibnData = in.readParcelable(CIBNData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(phoneNumber);
        dest.writeString(avatarUrl);
        dest.writeInt(gender);
        dest.writeString(username);
        dest.writeString(nickName);
        dest.writeString(wxNickName);
        dest.writeString(wxUnionId);
        dest.writeInt(point);
        dest.writeDouble(coin);
        dest.writeString(birthday);
        dest.writeString(sessionToken);
        dest.writeString(school);
        // writeValue tags the value with its type, so both null and a Boolean survive. The
        // constructor must call readValue at the same position.
        dest.writeValue(isVip);
        dest.writeString(vipDate);
        dest.writeString(levelReadVipDate);
        dest.writeValue(levelReadVip);
        dest.writeByte((byte) (outClassVip ? 1 : 0));
        dest.writeString(outClassVipDate);
        dest.writeString(outClassVipDateBegin);
        dest.writeString(openClassVipDate);
        dest.writeString(openClassVipDateBegin);
        dest.writeValue(openClassVip);
        dest.writeInt(grade);
        dest.writeInt(almostPastCouponLength);
        dest.writeInt(unUseCouponLength);
        dest.writeDouble(redPacket);
        dest.writeInt(redPacketInfoSize);
        dest.writeString(unionId);
        dest.writeString(openId);
        dest.writeString(superVipDate);
        dest.writeString(superVipDateBegin);
        dest.writeByte((byte) (superVip ? 1 : 0));
        dest.writeInt(superVipUnlockTextbookTimes);
        dest.writeString(deviceId);
        // Passes the flags argument through, so the nested CIBNData is written with the same flags
        // as this object.
        dest.writeParcelable(cibnData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances for Parcel reads. newArray only allocates, leaving every slot null.
     */
    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };

    /**
     * Leaves every field at its declared default: avatarUrl, username and nickName start as empty
     * strings, and the rest start as null, zero or false.
     */
    public UserData() {

    }
}
