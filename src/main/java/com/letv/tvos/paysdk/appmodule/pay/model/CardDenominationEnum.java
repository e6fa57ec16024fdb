/*
 * Fixed recharge card values: each constant pairs an integer amount with its display label, both
 * set once in the constructor.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

public enum CardDenominationEnum {

    TWENTY(20, "20元"),

    THIRTY(30, "30元"),

    FIFTY(50, "50元"),

    HUNDRED(100, "100元");

    private int denomination;
    private String name;

    CardDenominationEnum(int denomination, String name) {
        this.denomination = denomination;
        this.name = name;
    }

    public final int getDenomination() {
        return denomination;
    }

    public final String getName() {
        return name;
    }

}
