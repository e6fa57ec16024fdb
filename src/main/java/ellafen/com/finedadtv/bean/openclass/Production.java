/*
 * Carries one purchasable product as read from JSON by Gson: identifiers, names, images, several
 * prices, point settings, free and default flags, and a deprecated book list. It also implements
 * Parcelable so it can travel between Android components. writeToParcel writes every field in a
 * fixed order, and the Parcel constructor, called through CREATOR, reads them back in that same
 * order. Equality and hash code rest only on productionId, so two instances with the same
 * productionId count as the same product in sets and maps, whatever their other fields hold.
 */
package ellafen.com.finedadtv.bean.openclass;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Production implements Parcelable{

    @SerializedName("count")
    private int count;
    @SerializedName("coverImage")
    private String coverImage;

    @SerializedName("id")
    private String id;
    @SerializedName("publishingId")
    private String publishingId;


    /**
     * Boxed Integer so an absent value stays null rather than 0; the parcel code keeps that null
     * by using writeValue and readValue.
     */
    @SerializedName("validityDays")
    private Integer validityDays;

    private double realPrice;
    private int deductionPoint;


    @SerializedName("description")
    private String description;
    @SerializedName("name")
    private String name;
    //产品原始价格
    @SerializedName("originalPrice")
    private double originalPrice;
    @SerializedName("firstPrice")
    private double firstPrice;
    @SerializedName("minPrice")
    private double minPrice;
    @SerializedName("productionImage")
    private String productionImage;
    @Deprecated
    @SerializedName("hint")
    private String hint;

    /**
     * Read from the JSON key default, which is a Java keyword and cannot be a field name, and
     * exposed through isCheck and setCheck.
     */
    @SerializedName("default")
    private boolean check;


    @SerializedName("productionId")
    private int productionId;
    @SerializedName("productionTypeId")
    private int productionTypeId;


    /**
     * Exposed as isFree and setFree rather than isIsFree.
     */
    @SerializedName("isFree")
    private boolean isFree;

    private double thirdFee;

    // 积分奖励比例
    @SerializedName("pointRate")
    private int pointRate;

    //产品总共价值积分数
    @SerializedName("totalPoint")
    private int totalPoint;
    //是否能使用积分支付
    @SerializedName("payPoint")
    private boolean payPoint;


    /**
     * Deprecated, but still parceled and read back like the other fields.
     */
    @Deprecated
    @SerializedName("bookCollectionId")
    private int bookCollectionId;

    @Deprecated
    @SerializedName("bookList")
    private List<BookListBean> bookList;


    /**
     * Keeps a no-argument constructor, which declaring the Parcel constructor would otherwise
     * remove; Gson can use it to build an empty instance.
     */
    public Production() {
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


    public int getBookCollectionId() {
        return bookCollectionId;
    }

    public void setBookCollectionId(int bookCollectionId) {
        this.bookCollectionId = bookCollectionId;
    }

    public List<BookListBean> getBookList() {
        return bookList;
    }

    public void setBookList(List<BookListBean> bookList) {
        this.bookList = bookList;
    }


    public int getPointRate() {
        return pointRate;
    }

    public void setPointRate(int pointRate) {
        this.pointRate = pointRate;
    }


    /**
     * Rebuilds a product from a parcel; each read must match writeToParcel step for step in order
     * and type, since a Parcel has no field names and any shift misreads every later value.
     */
    protected Production(Parcel in) {
        // Booleans travel as one byte, 1 for true and 0 for false, so any nonzero byte reads back
        // as true.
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
        productionTypeId = in.readInt();
        totalPoint = in.readInt();
        coverImage = in.readString();
        productionImage = in.readString();
        bookCollectionId = in.readInt();
        // Rebuilds the list element by element through BookListBean.CREATOR, matching the
        // writeTypedList call in writeToParcel.
        bookList = in.createTypedArrayList(BookListBean.CREATOR);
        hint = in.readString();
        // readValue restores the boxed Integer, including null when null was written; the class
        // loader is passed to resolve the stored type.
        validityDays = (Integer) in.readValue(Integer.class.getClassLoader());
        description = in.readString();
        count = in.readInt();
    }


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract read back by the Parcel constructor, so adding a
        // field means adding it at the same position in both.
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
        dest.writeInt(productionTypeId);
        dest.writeInt(totalPoint);
        dest.writeString(coverImage);
        dest.writeString(productionImage);
        dest.writeInt(bookCollectionId);
        // writeTypedList writes the list size and then each element's own writeToParcel; a null
        // list is restored as null by createTypedArrayList.
        dest.writeTypedList(bookList);
        dest.writeString(hint);
        dest.writeValue(validityDays);
        dest.writeString(description);
        dest.writeInt(count);
    }

    /**
     * Used by Android to recreate instances from a parcel and to allocate typed arrays of them.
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares with getClass rather than instanceof, so an instance of a subclass never equals
        // a Production.
        if (o == null || getClass() != o.getClass()) return false;

        Production that = (Production) o;

        // Only productionId is compared; for example, two products with productionId 7 but
        // different prices are equal.
        if (productionId != that.productionId) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Uses productionId directly so that equal products share a hash code, as equals requires.
        return productionId;
    }



    /**
     * Nested book entry, deprecated along with bookList; it parcels its three strings in the order
     * bookId, publishingId, bookName, and its Parcel constructor must read them back in that same
     * order.
     */
    @Deprecated
    public static class BookListBean implements Parcelable {


        @SerializedName("bookId")
        private String bookId;
        @SerializedName("publishingId")
        private String publishingId;
        @SerializedName("bookName")
        private String bookName;


        public String getBookId() {
            return bookId;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public String getPublishingId() {
            return publishingId;
        }

        public void setPublishingId(String publishingId) {
            this.publishingId = publishingId;
        }

        public String getBookName() {
            return bookName;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }


        protected BookListBean(Parcel in) {
            bookId = in.readString();
            publishingId = in.readString();
            bookName = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(bookId);
            dest.writeString(publishingId);
            dest.writeString(bookName);

        }

        /**
         * Creator passed to createTypedArrayList in the outer Parcel constructor to rebuild each
         * book entry.
         */
        public static final Creator<BookListBean> CREATOR = new Creator<BookListBean>() {
            @Override
            public BookListBean createFromParcel(Parcel in) {
                return new BookListBean(in);
            }

            @Override
            public BookListBean[] newArray(int size) {
                return new BookListBean[size];
            }
        };
    }



}
