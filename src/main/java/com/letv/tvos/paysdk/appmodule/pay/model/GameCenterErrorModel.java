/*
 * Game center error: an integer code and a message.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

/**
 * 针对游戏中心错误的model
 */
public class GameCenterErrorModel {

    public int code;

    public String msg;

}
