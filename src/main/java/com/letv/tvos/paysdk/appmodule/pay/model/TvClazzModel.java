/*
 * Holds the TV class value of a device, with the three known values given as constants.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

public class TvClazzModel {
    public static final String TV_CLAZZ_NORMAL = "normal";
    public static final String TV_CLAZZ_GAME = "game";
    public static final String TV_CLAZZ_ECOGAME = "ecogame";

    public String tvClazz;
}
