/*
 * Serializable bean for one coin package on sale: its id, price, coin and gift amounts, gift
 * label, two picture strings and name. It has plain getters and setters and a toString that prints
 * every field.
 */
package com.letv.tvos.intermodal.pay.model;

import java.io.Serializable;

/**
 * Serializable, so instances can be written with Java serialization; with no serialVersionUID
 * declared, the default one is derived from the class shape.
 */
public class CoinItemModel implements Serializable {

    /**
     * id : 1
     * price : 1.0
     * vcoin : 10
     * gift : 5
     * giftName : 送5乐币
     * showLimitPic :
     * cellPic :
     * name : 10乐币
     */

    private int id;
    /**
     * Price is a double, while vcoin and gift are whole counts; the sample above pairs price 1.0
     * with 10 coins and a gift of 5.
     */
    private double price;
    private int vcoin;
    private int gift;
    private String giftName;
    private String showLimitPic;
    private String cellPic;
    private String name;

    /**
     * Strings are quoted, so a null field prints as giftName='null' and an empty one as
     * giftName=''.
     */
    @Override
    public String toString() {
        return "CoinItemModel{" +
                "id=" + id +
                ", price=" + price +
                ", vcoin=" + vcoin +
                ", gift=" + gift +
                ", giftName='" + giftName + '\'' +
                ", showLimitPic='" + showLimitPic + '\'' +
                ", cellPic='" + cellPic + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    /**
     * Getters return stored values as they are, with no defaulting, so unset strings come back
     * null and unset numbers come back 0.
     */
    public String getCellPic() {
        return cellPic;
    }

    public int getGift() {
        return gift;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getShowLimitPic() {
        return showLimitPic;
    }

    public int getVcoin() {
        return vcoin;
    }

    /**
     * Setters overwrite without any checks.
     */
    public void setCellPic(String cellPic) {
        this.cellPic = cellPic;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setShowLimitPic(String showLimitPic) {
        this.showLimitPic = showLimitPic;
    }

    public void setVcoin(int vcoin) {
        this.vcoin = vcoin;
    }
}
