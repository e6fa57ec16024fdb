package com.belnevia.network;

/**
 * 接口返回码
 */
public class ApiConstant {

    // 成功
    public static final int SUCCESS = 200;

    // 注册、绑定成功（已授权）
    public static final int AUTHORIZED = 201;
}
