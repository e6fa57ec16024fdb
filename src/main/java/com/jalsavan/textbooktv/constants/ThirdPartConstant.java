/*
 * Holds string channel names for third-party payment and login, plus the Xiaomi app id and key
 * strings. The names mix letter case ("XiaoMi", "HuaWei", "coocaa", "Letv"), so equals-based
 * matching must use these exact spellings. These strings are separate from PayType's int codes,
 * and nothing shown maps one set to the other.
 */
package com.jalsavan.textbooktv.constants;

// 支付类型
public class ThirdPartConstant {

    // 支付
    // coocaa支付
    public static final String COOCAA_PAY = "coocaa";

    // 乐视支付
    public static final String LS_PAY = "leshi";

    // 乐视App支付
    public static final String LS_APP_PAY = "leshiapp";

    // 小米支付
    public static final String XIAOMI_PAY = "XiaoMi";

    // 当贝支付
    public static final String DB_PAY = "dalsaria";

    // 支付宝
    public static final String ALI_PAY = "DBAL";

    // 华为支付
    public static final String HUAWEI_PAY = "HuaWei";

    // 小米相关信息
    public static final  String MI_APP_ID = "YOUR_MI_APP_ID";

    public static final String MI_APP_KEY = "YOUR_MI_APP_KEY";

    // LG App
    public static final String LG_BOX = "Letv";

    // LG乐视登录
    public static final String LG_LOGIN = "lg_login";
}
