/*
 * Holds one purchasable product, filled from JSON through Gson's @SerializedName keys, together
 * with purchase state set on the client: the deduction points, the amount actually paid, the
 * chosen coupon id and the returned trade number. Each field has a plain getter and setter with no
 * checks and no copies. Implementing Parcelable lets the whole object, coupon list included, pass
 * between Android components. For that to work, writeToParcel and the Parcel constructor must list
 * the fields in exactly the same order and with matching types. equals and hashCode rest on
 * productionId alone.
 */
package com.jalsavan.textbooktv.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 用于购买的产品
 */

public class Production implements Parcelable{

    /**
     * The JSON key "default" is a Java reserved word, so it cannot be a field name and is mapped
     * onto check instead.
     */
    @SerializedName("default")
    private boolean check;//是否默认选中
    @SerializedName("id")
    private String id;//订单id

    @SerializedName("productionId")
    private int productionId;//产品id
    @SerializedName("publishingId")
    private String publishingId;//出版社id
    @SerializedName("firstPrice")
    private double firstPrice;//产品起步价格
    @SerializedName("minPrice")
    private double minPrice;//最少支付价格
    @SerializedName("originalPrice")
    private double originalPrice;//原价
    @SerializedName("pointRate")
    private int pointRate;
    private int deductionPoint;//抵扣点数，购买时选中积分抵扣则使用该值
    private double realPrice;//抵扣后，实际支付的金额
    /**
     * Starts at 0 only for objects built with the no-argument constructor; the Parcel constructor
     * overwrites it with the parceled value.
     */
    private double thirdFee = 0;

    @SerializedName("isFree")
    private boolean isFree;//是否可以支付0元
    @SerializedName("payPoint")
    private boolean payPoint;//是否可以使用积分支付
    @SerializedName("name")
    private String name;
    @SerializedName("openClassVipFree")
    private boolean vipFree;//是否为 vip 免费，true 免费，前端需要显示图标和横线
    @SerializedName("productionTypeId")
    private int productionTypeId;//产品类型id，产品表里的typeid
    @SerializedName("totalPoint")
    @Deprecated
    private int totalPoint;

    /**
     * Boxed Integer, so a value absent from the JSON stays null rather than 0; the Parcel code
     * uses writeValue and readValue so that null survives the round trip.
     */
    @SerializedName("validityDays")
    private Integer validityDays;//产品有效日期,单位：天
    @SerializedName("coverImage")
    @Deprecated
    private String coverImage;//封面（后续不用了）
    @SerializedName("productionImage")
    private String productionImage;//封面
    @SerializedName("description")
    private String description;//描述
    @SerializedName("count")
    private int count;
    @SerializedName("paymentCount")
    private int paymentCount;//购买人数
    @SerializedName("richText")
    private String richText;
    @SerializedName("hint")
    @Deprecated
    private String hint;//提示语（弃用）
    @SerializedName("couponList")
    private List<Coupon> couponList;//卡片
    private String couponUserId;//选中要使用的卡片id
    @SerializedName("paymentInfo")
    private String paymentInfo;
    @SerializedName("refundText")
    private String refundText;
    private String tradeNo;//返回的支付订单号（用于二次支付使用）

    /**
     * Boxed so it can hold three states (true, false, or null when the key is absent); callers
     * must check for null before unboxing.
     */
    @SerializedName("allowPay")
    private Boolean allowPay;//是否允许支付（用于老版本禁止支付）
    private boolean canCoinPay;//是否能够使用学币支付
    private String productionCode;//课程封包code
    private boolean canRenew;//是否可以续费
    private boolean lineOriginalPrice;//是否显示横线和原价
    private String cornerMark;//角标
    private String payPerMonth;//按每月计算


    public String getCouponUserId() {
        return couponUserId;
    }

    public void setCouponUserId(String couponUserId) {
        this.couponUserId = couponUserId;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in this product and in what
     * writeToParcel later writes.
     */
    public List<Coupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getProductionImage() {
        return productionImage;
    }

    public void setProductionImage(String productionImage) {
        this.productionImage = productionImage;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public double getThirdFee() {
        return thirdFee;
    }

    public void setThirdFee(double thirdFee) {
        this.thirdFee = thirdFee;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }

    public int getDeductionPoint() {
        return deductionPoint;
    }

    public void setDeductionPoint(int deductionPoint) {
        this.deductionPoint = deductionPoint;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Deprecated
    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public Integer getValidityDays() {
        return validityDays;
    }

    public void setValidityDays(Integer validityDays) {
        this.validityDays = validityDays;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public int getProductionTypeId() {
        return productionTypeId;
    }

    public void setProductionTypeId(int productionTypeId) {
        this.productionTypeId = productionTypeId;
    }

    public int getProductionId() {
        return productionId;
    }

    public void setProductionId(int productionId) {
        this.productionId = productionId;
    }

    public double getFirstPrice() {
        return firstPrice;
    }

    public void setFirstPrice(double firstPrice) {
        this.firstPrice = firstPrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPublishingId() {
        return publishingId;
    }

    public void setPublishingId(String publishingId) {
        this.publishingId = publishingId;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public boolean isPayPoint() {
        return payPoint;
    }

    public void setPayPoint(boolean payPoint) {
        this.payPoint = payPoint;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    public int getPointRate() {
        return pointRate;
    }

    public boolean isVipFree() {
        return vipFree;
    }

    public void setVipFree(boolean vipFree) {
        this.vipFree = vipFree;
    }

    public void setPointRate(int pointRate) {
        this.pointRate = pointRate;
    }

    public int getPaymentCount() {
        return paymentCount;
    }

    public void setPaymentCount(int paymentCount) {
        this.paymentCount = paymentCount;
    }

    public String getRichText() {
        return richText;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    public String getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(String paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    /**
     * Two products are equal when their productionId matches, whatever their order id, prices or
     * coupon state; for example, two instances with productionId 12 but different realPrice are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Production that = (Production) o;

        return productionId == that.productionId;
    }

    /**
     * Returns productionId itself, which keeps hashing consistent with equals; productionId 12
     * hashes to 12.
     */
    @Override
    public int hashCode() {
        return productionId;
    }

    public String getRefundText() {
        return refundText;
    }

    public void setRefundText(String refundText) {
        this.refundText = refundText;
    }

    /**
     * Leaves every field at its default: booleans false, numbers 0 (thirdFee included) and
     * references null.
     */
    public Production() {

    }

    public Boolean getAllowPay() {
        return allowPay;
    }

    public void setAllowPay(Boolean allowPay) {
        this.allowPay = allowPay;
    }

    public boolean isCanCoinPay() {
        return canCoinPay;
    }

    public void setCanCoinPay(boolean canCoinPay) {
        this.canCoinPay = canCoinPay;
    }

    public String getProductionCode() {
        return productionCode;
    }

    public void setProductionCode(String productionCode) {
        this.productionCode = productionCode;
    }


    /**
     * Reads fields in exactly the order writeToParcel wrote them; one read out of step shifts
     * every later value, so a new field must go at the same position on both sides.
     */
    protected Production(Parcel in) {
        // A boolean travels as one byte, and any nonzero byte reads back as true.
        check = in.readByte() != 0;
        id = in.readString();
        productionId = in.readInt();
        publishingId = in.readString();
        firstPrice = in.readDouble();
        minPrice = in.readDouble();
        originalPrice = in.readDouble();
        pointRate = in.readInt();
        deductionPoint = in.readInt();
        realPrice = in.readDouble();
        thirdFee = in.readDouble();
        isFree = in.readByte() != 0;
        payPoint = in.readByte() != 0;
        name = in.readString();
        vipFree = in.readByte() != 0;
        productionTypeId = in.readInt();
        totalPoint = in.readInt();
        // readValue returns the Integer, or null if null was written, and uses Integer's class
        // loader to resolve the type.
        validityDays = (Integer) in.readValue(Integer.class.getClassLoader());
        coverImage = in.readString();
        productionImage = in.readString();
        description = in.readString();
        count = in.readInt();
        paymentCount = in.readInt();
        richText = in.readString();
        hint = in.readString();
        // Rebuilds each coupon through Coupon.CREATOR; a list written as null comes back as null.
        couponList = in.createTypedArrayList(Coupon.CREATOR);
        couponUserId = in.readString();
        paymentInfo = in.readString();
        refundText = in.readString();
        tradeNo = in.readString();
        allowPay = (Boolean) in.readValue(Boolean.class.getClassLoader());
        canCoinPay = in.readByte() != 0;
        productionCode = in.readString();
        canRenew=in.readByte() != 0;
        lineOriginalPrice=in.readByte() != 0;
        cornerMark=in.readString();
        payPerMonth=in.readString();
    }

    /**
     * Android looks up this static CREATOR to unparcel Production objects, and newArray supplies
     * correctly typed arrays.
     */
    public static final Creator<Production> CREATOR = new Creator<Production>() {
        @Override
        public Production createFromParcel(Parcel in) {
            return new Production(in);
        }

        @Override
        public Production[] newArray(int size) {
            return new Production[size];
        }
    };

    /**
     * Returns 0, meaning the parceled form carries no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the fixed order the Parcel constructor reads; flags is not used, and writeString
     * handles null strings itself.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // true is written as 1 and false as 0, which matches the != 0 test on read.
        dest.writeByte((byte) (check ? 1 : 0));
        dest.writeString(id);
        dest.writeInt(productionId);
        dest.writeString(publishingId);
        dest.writeDouble(firstPrice);
        dest.writeDouble(minPrice);
        dest.writeDouble(originalPrice);
        dest.writeInt(pointRate);
        dest.writeInt(deductionPoint);
        dest.writeDouble(realPrice);
        dest.writeDouble(thirdFee);
        dest.writeByte((byte) (isFree ? 1 : 0));
        dest.writeByte((byte) (payPoint ? 1 : 0));
        dest.writeString(name);
        dest.writeByte((byte) (vipFree ? 1 : 0));
        dest.writeInt(productionTypeId);
        dest.writeInt(totalPoint);
        // writeValue stores a type tag along with the value, so a null validityDays comes back as
        // null rather than 0.
        dest.writeValue(validityDays);
        dest.writeString(coverImage);
        dest.writeString(productionImage);
        dest.writeString(description);
        dest.writeInt(count);
        dest.writeInt(paymentCount);
        dest.writeString(richText);
        dest.writeString(hint);
        // writeTypedList writes the size, or -1 for a null list, then writes each coupon through
        // its own writeToParcel.
        dest.writeTypedList(couponList);
        dest.writeString(couponUserId);
        dest.writeString(paymentInfo);
        dest.writeString(refundText);
        dest.writeString(tradeNo);
        dest.writeValue(allowPay);
        dest.writeByte((byte) (canCoinPay ? 1 : 0));
        dest.writeString(productionCode);
        dest.writeByte((byte) (canRenew ? 1 : 0));
        dest.writeByte((byte) (lineOriginalPrice ? 1 : 0));
        dest.writeString(cornerMark);
        dest.writeString(payPerMonth);
    }

    public boolean isCanRenew() {
        return canRenew;
    }

    public void setCanRenew(boolean canRenew) {
        this.canRenew = canRenew;
    }

    public boolean isLineOriginalPrice() {
        return lineOriginalPrice;
    }

    public void setLineOriginalPrice(boolean lineOriginalPrice) {
        this.lineOriginalPrice = lineOriginalPrice;
    }

    public String getCornerMark() {
        return cornerMark;
    }

    public void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
    }

    public String getPayPerMonth() {
        return payPerMonth;
    }

    public void setPayPerMonth(String payPerMonth) {
        this.payPerMonth = payPerMonth;
    }
}
