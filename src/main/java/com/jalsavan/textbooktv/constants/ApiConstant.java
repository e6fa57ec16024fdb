/*
 * Holds the request paths the app uses as string constants, grouped by the Chinese section
 * comments: account and device linking, textbooks, out-class picture books, open classes, payment
 * and textbook lists. Every value except WX_LOGIN_QRCODE is a bare path with no scheme or host;
 * WX_LOGIN_QRCODE is a complete http address. API_URL_GET_USER_INFO and API_URL_USER_INFO hold the
 * same "user/info" path, so the two names are interchangeable.
 */
package com.jalsavan.textbooktv.constants;

/**
 * Every field is a static final String literal, so the compiler inlines the values into the
 * classes that read them. After changing one, recompile every class that uses it, not only this
 * one. The class has no instance state and nothing stops it being instantiated. The payment group
 * gives each TV store channel its own path, separate from the generic H5 pay-url path.
 */
public class ApiConstant {

    // 获取当前用户信息
    public static final String API_URL_GET_USER_INFO = "user/info";

    // 检测用户是否关联设备
    public static final String API_URL_IS_RELATE = "tv/isRelate";

    // 用户关联设备
    public static final String API_URL_DEVICE_RELATE = "tv/deviceRelate";

    // 用户登录
    public static final String API_URL_USER_LOGIN = "user/login";

    // 绑定用户手机号码
    public static final String API_URL_USER_REGIST = "user/register";

    // 获取当前用户信息
    public static final String API_URL_USER_INFO = "user/info";

    // 获取短信验证码
    public static final String API_URL_GET_OPT = "user/getSmsByMobile2";

    // 绑定第三方账号
    public static final String API_URL_BIND_THIRD = "user/bindThirdLogin";

    // 微信扫码登录
    public static final String API_URL_WX_LOGIN = "tv/wxLogin";

    // 获取vip信息
    public static final String API_URL_VIP_INFO = "vip/info";

    // 课文详情接口
    public static final String BOOK_DETAIL_URL = "book/bookDetail";

    // 外课
    // 外教课列表
    public static final String OUT_CLASS_LIST_URL = "tv/pictureBookList";

    // 外教课详情
    public static final String OUT_CLASS_DETAIL_URL = "tv/bookDetail";

    // 获取绘本分类标签
    public static final String OUT_CLASS_TAGS_URL = "tv/pictureTags";

    // 产品详情接口
    public static final String PRODUCTION_DETAIL_URL = "production/detail";

    // 私授会员
    // 需要提供产品ID的产品详情接口（部分）
    public static final String BOOK_PRODUCTION_URL = "production/bookDetail";

    // 课文免费解锁接口
    public static final String FREE_UNLOCK_URL = "production/payFree";

    // 退出登录
    public static final String RECOVER_URL = "tv/recover";

    // 查询课本是否支持免费解锁
    public static final String API_URL_CHECK_FREE = "production/detailSimple";

    // 课控
    // 首页GT公开课
    public static final String API_URL_PAGE_CELL_LIST = "pageCell/cellList";

    // 搜索课控内容
    public static final String OPENCLASS_SEARCH_URL = "tv/videoSearch";

    // 最新公开课列表
    public static final String OPENCLASS_NEW_URL = "openClass/newOnline";

    // GT公开课详情
    public static final String OPENCLASS_DETAIL_URL = "openClass/detail";

    // 视频详情
    public static final String API_URL_VIDEO_DETAIL = "tv/detailLimitTV";

    // 公开课更多内容接口
    public static final String API_URL_PAGE_CELL_MORE = "pageCell/cellMore";

    // 公开课课程点赞
    public static final String API_URL_OPEN_CLASS_LIKE = "openClass/like";

    // 公开课课程取消点赞
    public static final String API_URL_OPEN_CLASS_DISLIKE = "openClass/dislike";

    // 公开课课程收藏
    public static final String API_URL_OPEN_CLASS_FAVORITE = "openClass/favorite";

    // 榜单类公开课
    public static final String OPENCLASS_LIST_URL = "openClass/list";

    // 支付
    // 获取H5支付地址
    public static final String PAY_URL = "pay/h5payUrl";

    // 获取coocaa支付信息
    public static final String API_URL_COOCAA_PAY_INFO = "pay/coocaaTvPayInfo2";

    // 获取小米支付信息
    public static final String API_URL_MI_PAY_INFO = "pay/xiaoMiTvPayInfo2";

    // 获取当贝支付信息
    public static final String API_URL_DB_PAY_INFO = "pay/dbTvInfo2";

    // 获取乐视盒子支付信息
    public static final String API_URL_LS_PAY_INFO = "pay/leshiAppTvInfo";

    // vip下的教材解锁
    public static final String API_URL_VIP_UNLOCK_TEXTBOOK = "vip/unlockTextbook";

    // 获取微信二维码
    public static final String WX_LOGIN_QRCODE = "http://www.app-maker.example/wechat/qrcode.html";
    // 课本搜索
    public static final String BOOK_SEARCH_URL = "tv/search";

    // 教材列表
    public static final String TEXTBOOK_LIST_URL = "tv/textbookList";

    // 获取教材出版社列表
    public static final String TEXTBOOK_PUB_LIST_URL = "tv/textbookPubList";

}
