/*
 * Declares the Retrofit endpoints the app calls, with each reply wrapped in the Http envelope
 * whose code and message callers check. Every method except cibnLogin returns a Flowable, and
 * cibnLogin returns an Observable, so callers compose them with RxJava schedulers. @Query
 * arguments become URL parameters under the names given, and @Body arguments are sent as the
 * RequestBody the caller built.
 */
package com.jalsavan.textbooktv.remote;

import com.jalsavan.textbooktv.data.BookDetail;
import com.jalsavan.textbooktv.data.CIBNData;
import com.jalsavan.textbooktv.data.CommonPayUrl;
import com.jalsavan.textbooktv.data.CooCaaPay;
import com.jalsavan.textbooktv.data.Course;
import com.jalsavan.textbooktv.data.CourseVideo;
import com.jalsavan.textbooktv.data.DbPay;
import com.jalsavan.textbooktv.data.DeviceRelate;
import com.jalsavan.textbooktv.data.HomeItemData;
import com.jalsavan.textbooktv.data.LsAppPay;
import com.jalsavan.textbooktv.data.MiPay;
import com.jalsavan.textbooktv.data.OpenClassCourseList;
import com.jalsavan.textbooktv.data.PayRecover;
import com.jalsavan.textbooktv.data.PictureBookList;
import com.jalsavan.textbooktv.data.PictureBookTag;
import com.jalsavan.textbooktv.data.ProductionDetail;
import com.jalsavan.textbooktv.data.Publisher;
import com.jalsavan.textbooktv.data.SimpleProduction;
import com.jalsavan.textbooktv.data.TextBook;
import com.jalsavan.textbooktv.data.TextBookList;
import com.jalsavan.textbooktv.data.UserData;
import com.jalsavan.textbooktv.data.VideoDetailsModel;
import com.jalsavan.textbooktv.data.VipInfoResult;
import com.jalsavan.textbooktv.data.VipUnlockResult;
import com.jalsavan.textbooktv.data.WXLogin;
import com.belnevia.base.bean.Http;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * 获取首页数据
     */
    @GET("pageCell/cellList")
    Flowable<Http<OpenClassCourseList>> getHomeData(@Query("cellPlace") String cellPlace);

    /**
     * Takes a caller-built RequestBody, so the caller chooses the content type and encoding, as
     * WxLoginPresenter.login does for bindPhoneNumber.
     */
    @POST("user/register")
    Flowable<Http<UserData>> register(@Body RequestBody requestBody);

    /**
     * sign is the AES token built in WxLoginPresenter.sendVerifyCode; the presenter reads only the
     * code and message of the reply.
     */
    @GET("user/getSmsByMobile2")
    Flowable<Http> sendVerifyCode(@Query("phoneNumber") String phoneNumber, @Query("cooperationId") String cooperationId, @Query("smsType") String smsType, @Query("sign") String sign);

    @GET("user/info")
    Flowable<Http<UserData>> getUserInfo();

    /**
     * The body is the JSON of smsCode, phoneNumber, unionId and openId from
     * WxLoginPresenter.login, where both SUCCESS and AUTHORIZED codes count as a bind.
     */
    @POST("user/bindThirdLogin")
    Flowable<Http<UserData>> bindPhoneNumber(@Body RequestBody requestBody);

    /**
     * 根据openClassId获取课程详情
     */
    @GET("tv/detailLimitTV")
    Flowable<Http<VideoDetailsModel>> getVideoDetail(@Query("openClassId") String openClassId);


    @GET("tv/textbookPubList")
    Flowable<Http<List<Publisher>>> getPublishers();

    /**
     * Both grade arguments use the query name gradeId, so Retrofit appends the parameter twice, as
     * in ?gradeId=3&gradeId=4&publishingId=1; null arguments are left out.
     */
    @GET("tv/textbookList")
    Flowable<Http<TextBookList>> getTextBookList(@Query("gradeId") String gradeId, @Query("gradeId") String secondGradeId, @Query("publishingId") String publishingId);


    /**
     * The four pay-info calls take the same five query parameters and differ only in path and
     * response type.
     */
    @GET("pay/xiaoMiTvPayInfo2")
    Flowable<Http<MiPay>> getMiOrder(@Query("bookId") String bookId, @Query("publishingId") String publishingId, @Query("productionId") String productionId, @Query("deviceId") String deviceId, @Query("channel") String channel);

    @GET("pay/leshiAppTvInfo")
    Flowable<Http<LsAppPay>> getLsOrder(@Query("bookId") String bookId, @Query("publishingId") String publishingId, @Query("productionId") String productionId, @Query("deviceId") String deviceId, @Query("channel") String channel);

    @GET("pay/coocaaTvPayInfo2")
    Flowable<Http<CooCaaPay>> getCoocOrder(@Query("bookId") String bookId, @Query("publishingId") String publishingId, @Query("productionId") String productionId, @Query("deviceId") String deviceId, @Query("channel") String channel);

    @GET("pay/dbTvInfo2")
    Flowable<Http<DbPay>> getDBOrder(@Query("bookId") String bookId, @Query("publishingId") String publishingId, @Query("productionId") String productionId, @Query("deviceId") String deviceId, @Query("channel") String channel);


    /**
     * Takes the same book, publishing and production ids as the pay-info calls, without deviceId
     * and channel.
     */
    @GET("tv/recover")
    Flowable<Http<PayRecover>> recover(@Query("bookId") String bookId, @Query("publishingId") String publishingId, @Query("productionId") String productionId);


    /**
     * pageNo is a String, so the caller formats the page number itself, for example "2".
     */
    @GET("pageCell/cellMore")
    Flowable<Http<HomeItemData>> getCellMoreInfo(@Query("cellId") String cellId, @Query("pageNo") String pageNo);

    /**
     * WxLoginPresenter.relateDevice reads only the code of this reply.
     */
    @GET("tv/deviceRelate")
    Flowable<Http> relateDevice();


    //网课


    @GET("openClass/favorite")
    Flowable<Http> openClassFavorite(@Query("openClassId") String openClassId);

    @GET("openClass/dislike")
    Flowable<Http> cancelOpenClassLike(@Query("openClassId") String openClassId);

    @GET("openClass/like")
    Flowable<Http> giveOpenClassLike(@Query("openClassId") String openClassId);


    /**
     * openClassType is sent under the query name type; getOpenClassList below takes the same three
     * parameters.
     */
    @GET("openClass/newOnline")
    Flowable<Http<CourseVideo>> getOpenClassNewList(@Query("type") String openClassType, @Query("classifyId") String classifyId, @Query("pageNo") String pageNo);


    @GET("openClass/list")
    Flowable<Http<CourseVideo>> getOpenClassList(@Query("type") String openClassType, @Query("classifyId") String classifyId, @Query("pageNo") String pageNo);


    /**
     * On SUCCESS, WxLoginPresenter.checkIsRelateDevice passes the DeviceRelate data straight to
     * the view.
     */
    @GET("tv/isRelate")
    Flowable<Http<DeviceRelate>> isRelate();

    @GET("book/bookDetail")
    Flowable<Http<BookDetail>> getBookDetail(@Query("bookId") String bookId, @Query("publishingId") String publishingId);

    @GET("production/bookDetail")
    Flowable<Http<ProductionDetail>> getBookProductionDetail(@Query("bookId") String bookId, @Query("publishingId") String publishingId);

    /**
     * The leading slash makes Retrofit resolve this path against the host root instead of the base
     * URL's path, and the result is an Observable rather than a Flowable.
     */
    @POST("/cibn/login")
    Observable<Http<CIBNData>> cibnLogin(@Body RequestBody requestBody);

    //商品详情
    @GET("production/detail")
    Flowable<Http<ProductionDetail>> getProductionDetail(@Query("productionId") String productionId);

    //商品H5支付地址
    @GET("pay/h5payUrl")
    Flowable<Http<CommonPayUrl>> getProductionPayUrl(@Query("productionId") String productionId);

    //免费解锁商品
    @GET("production/payFree")
    Flowable<Http> freeUnLock(@Query("productionId") int productionId);

    /**
     * 获取权益级别内容
     */
    @GET("production/detail")
    Flowable<Http<ProductionDetail>> getPrivilegeLevelInfo(@Query("productionTypeId") int type);

    /**
     * The int id is sent as decimal text, so 42 becomes productionId=42.
     */
    @GET("production/detailSimple")
    Flowable<Http<SimpleProduction>> getSimpleProduction(@Query("productionId") int productionId);

    //vip
    @GET("vip/info")
    Flowable<Http<List<VipInfoResult>>> getVipInfo(@Query("productionTypeId") int type);

    /**
     * Sends the same bookId and publishingId pair that getBookDetail uses.
     */
    @GET("vip/unlockTextbook")
    Flowable<Http<VipUnlockResult>> unlockTextbook(@Query("bookId") String bookId, @Query("publishingId") String publishingId);

    /**
     * Retrofit URL-encodes the keyword, so spaces and non-ASCII text can be passed as typed; a
     * null bookTypeId is left out of the query.
     */
    @GET("tv/search")
    Flowable<Http<List<TextBook>>> searchBookByKeyWord(@Query("keyword") String keyword, @Query("bookTypeId") String bookTypeId);

    /**
     * Takes only the keyword and returns a list of Course rather than TextBook.
     */
    @GET("tv/videoSearch")
    Flowable<Http<List<Course>>> searchVideoByKeyWord(@Query("keyword") String keyword);


    /**
     * code is passed to the server unchanged as a query parameter.
     */
    @GET("tv/wxLogin")
    Flowable<Http<WXLogin>> wxLogin(@Query("code") String code);

    /**
     * 获取绘本标签
     */
    @GET("tv/pictureTags")
    Flowable<Http<List<PictureBookTag>>> getPictureBookTags();

    /**
     * 获取标签下的绘本列表信息
     */
    @GET("tv/pictureBookList")
    Flowable<Http<PictureBookList>> getPictureBookList(@Query("tagId") String id);



}
