/*
 * Shared constants for the account SDK: an intent action for fetching the login token, the package
 * name and minimum version code of the game hall app, user-facing prompt texts, intent extra keys
 * for the login result, a logout broadcast action, and distinct integer result and request codes.
 */
package com.letv.tvos.sdk.account.constant;

public interface ConstValues {
    /* 获取用户信息action */
    String GET_LOGIN_TOKEN_ACTION = "com.letv.gamecenter.login";
    /* 超级游戏大厅包名 */
    String GAME_CENTER_PCK_NAME = "com.letv.tvos.gamecenter";
    /* 超级游戏大厅最小版本号 */
    int GAME_CENTER_MIN_VERCODE = 3014;
    /**
     * Prompts for the not-logged-in, not-initialised, app-missing, app-outdated, logging-in and
     * no-network cases, in that order.
     */
    String NO_LOGIN_MSG = "您尚未登录，请先登录！";
    String NOT_INIT_MSG = "SDK未初始化，请先调用init()方法初始化";
    String INSTALL_GC_MSG = "请安装超级游戏大厅";
    String UPDATE_GC_MSG = "您设备上安装的超级游戏大厅版本较低，请升级到最新版本";
    String LOGGING_MSG = "正在登录系统账号";
    String RESULT_STATE_NETWORK_MSG = "网络不可用，请检查您的网络状态！";

    /* 登录回调返回的参数 */
    String INTENT_EXTRA_KEY_RESULT_STRING = "INTENT_EXTRA_KEY_RESULT_STRING";
    String INTENT_EXTRA_KEY_FAILED_MSG = "INTENT_EXTRA_KEY_FAILED_MSG";

    /* 退出回调 */
    String ACTION_LOGOUT_EVENT = "com.letv.action.logout_event";

    /* 用户登录成功 */
    int LOGIN_STATE_SUCCESS = 10;
    /* Token过期 */
    int RESULT_STATE_TOKEN_EXPIRED = 0;
    /* 用户取消登录 */
    int LOGIN_STATE_USER_GIVE_UP = 11;
    /* 网络错误 */
    int RESULT_STATE_NETWORK_ERROE = 12;
    /* 请求失败 */
    int RESULT_STATE_UNKNOW = 19;
    /* 第三方应用未付费*/
    int LOGIN_STATE_Third_APP_UNPAY=401;
    /* SDK未初始化*/
    int RESULT_STATE_NOT_INIT=21;
    /* 拉起大厅登录页面的请求码*/
    int REQUEST_CODE_FOR_LOGIN=0X38;
}
