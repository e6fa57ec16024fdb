/*
 * Drives the open-class video screen: it loads video details, toggles favorite and like state,
 * performs free unlocks, and starts a purchase whose order type depends on the app's channel name.
 * Every network call follows the same path: show the loading indicator, run on the IO scheduler,
 * then on the main thread hide the indicator and pass data or an error message to the view. All
 * subscriptions share one CompositeDisposable, and every action except the detail load clears it
 * first, which disposes any request still pending from this presenter. A purchase goes from
 * getOrderInfo to a channel-specific order method, then to a render helper that hands the order to
 * the view.
 */
package com.jalsavan.textbooktv.presenter;

import android.text.TextUtils;

import com.jalsavan.textbooktv.contract.OpenClassVideoPlayContract;
import com.jalsavan.textbooktv.data.CooCaaPay;
import com.jalsavan.textbooktv.data.DbPay;
import com.jalsavan.textbooktv.data.LsAppPay;
import com.jalsavan.textbooktv.data.MiPay;
import com.jalsavan.textbooktv.data.VideoDetailsModel;
import com.jalsavan.textbooktv.manager.PayManager;
import com.jalsavan.textbooktv.remote.ApiService;
import com.belnevia.base.bean.Http;
import com.belnevia.base.utils.AppUtils;
import com.belnevia.base.utils.C;
import com.belnevia.network.ApiConstant;
import com.belnevia.network.ApiManage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class OpenClassVideoPlayPresenter implements OpenClassVideoPlayContract.Presenter {

    /**
     * Receives every result, indicator change and error message this presenter produces.
     */
    private final OpenClassVideoPlayContract.View mView;
    //每个Presenter都持有一个CompositeDisposable对象。CompositeDisposable可以移除订阅关系，防止内存泄露
    private final CompositeDisposable mCompositeDisposable;


    /**
     * The container is created here, so every action can add to it right away, and the view
     * reference cannot change afterwards.
     */
    public OpenClassVideoPlayPresenter(OpenClassVideoPlayContract.View mView) {
        this.mView = mView;
        mCompositeDisposable = new CompositeDisposable();
    }

    /**
     * Unlike the other actions, this one does not clear the container first, so it can run
     * alongside a request that is already pending.
     */
    @Override
    public void getOpenClassVideoDetail(String courseVideoId) {
        if (mView == null) {
            return;
        }
        mView.showLoadingView(true);
        // 订阅接口
        Disposable disposable = ApiManage.getInstance().getService(ApiService.class).getVideoDetail(courseVideoId)
                .subscribeOn(Schedulers.io())             //网络请求在IO线程
                .observeOn(AndroidSchedulers.mainThread())//处理结果在主线程
                .subscribe(new Consumer<Http<VideoDetailsModel>>() {
                    //设置观察者接收网络请求到的数据
                    @Override
                    public void accept(Http<VideoDetailsModel> videoDetailsModelHttp) throws Exception {
                        mView.showLoadingView(false);
                        // Only a code equal to ApiConstant.SUCCESS renders the details; anything
                        // else shows the server's message.
                        if (videoDetailsModelHttp.getCode() == ApiConstant.SUCCESS) {
                            mView.renderOpenClassVideoDetail(videoDetailsModelHttp.getData());
                        } else { //请求错误
                            mView.showErrorMsg(videoDetailsModelHttp.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    //设置观察者接收网络请求过程中如果出错了的回掉
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Transport or parsing errors land here; Throwable.getMessage may be null,
                        // and that value is passed to the view unchanged.
                        mView.showLoadingView(false);
                        mView.showErrorMsg(e.getMessage());
                    }
                });

        // 将订阅对象添加到订阅关系管理
        mCompositeDisposable.add(disposable);
    }

    /**
     * Clearing first disposes any request still pending from this presenter, such as a detail
     * load, a like or an order, so its result never reaches the view and only this favorite
     * request remains.
     */
    @Override
    public void favoriteCourse(String courseVideoId) {
        mCompositeDisposable.clear();
        mView.showLoadingView(true);
        // 订阅接口
        Disposable disposable = ApiManage.getInstance().getService(ApiService.class).openClassFavorite(courseVideoId)
                .subscribeOn(Schedulers.io())             //网络请求在IO线程
                .observeOn(AndroidSchedulers.mainThread())//处理结果在主线程
                .subscribe(new Consumer<Http>() {
                    //设置观察者接收网络请求到的数据
                    @Override
                    public void accept(Http http) throws Exception {
                        // The indicator is hidden before branching, so it closes whether or not
                        // the favorite succeeded.
                        mView.showLoadingView(false);
                        if (http.getCode() == ApiConstant.SUCCESS) {
                            // The raw Http type gives untyped data, so it is cast to Boolean. If
                            // the cast throws, RxJava's lambda observer passes the exception to
                            // the error consumer below, which shows its message.
                            mView.renderFavorite((Boolean) http.getData());
                        } else { //请求错误
                            mView.showErrorMsg(http.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    //设置观察者接收网络请求过程中如果出错了的回掉
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mView.showLoadingView(false);
                        mView.showErrorMsg(e.getMessage());
                    }
                });

        // 将订阅对象添加到订阅关系管理
        mCompositeDisposable.add(disposable);
    }

    /**
     * Nothing loads automatically; the view starts each action itself.
     */
    @Override
    public void subscribe() {

    }

    /**
     * Picks an order flow by comparing the channel name from AppUtils with fixed literals,
     * case-sensitively and in order: the first literal, then either of two in the second branch,
     * then the third and the fourth. goodsNo, goodsName and cash become the order's id, name and
     * price. A null or unmatched name equals none of the literals, because TextUtils.equals is
     * false when only one side is null. Such a name falls through to officialPay, which starts no
     * request and leaves pending ones alone.
     */
    @Override
    public void getOrderInfo(String goodsNo, String goodsName, String cash) {
        // 按渠道选择订单创建与支付方式
        if (TextUtils.equals("leshiapp", AppUtils.getLocalChannelName(C.get()))) {
            getLSPayInfo(goodsNo, goodsName, cash, AppUtils.getLocalChannelName(C.get()));
        } else if (TextUtils.equals("dalsaria", AppUtils.getLocalChannelName(C.get()))
                || TextUtils.equals("DBAL", AppUtils.getLocalChannelName(C.get()))) { //当贝市场渠道号为dangbei DBAL  都走当贝市场购买流程
            getDBPayInfo(goodsNo, goodsName, cash, AppUtils.getLocalChannelName(C.get()));
        } else if (TextUtils.equals("coocaa", AppUtils.getLocalChannelName(C.get()))) {
            getCooCaaPayInfo(goodsNo, goodsName, cash, AppUtils.getLocalChannelName(C.get()));
        } else if (TextUtils.equals("XiaoMi", AppUtils.getLocalChannelName(C.get()))) {
            getMiPayInfo(goodsNo, goodsName, cash, AppUtils.getLocalChannelName(C.get()));
        } else {
            // 官网购买与官网支付
            mView.officialPay();
        }
    }

    /**
     * The unlock goes through PayManager rather than the ApiService interface the other actions
     * use, but it is tracked and cleared in the same container.
     */
    @Override
    public void freeUnlock(int courseId) {
        mCompositeDisposable.clear();
        mView.showLoadingView(true);
        // 订阅接口
        Disposable disposable = PayManager.getInstance().freeUnlock(courseId)
                .subscribeOn(Schedulers.io())             //网络请求在IO线程
                .observeOn(AndroidSchedulers.mainThread())//处理结果在主线程
                .subscribe(new Consumer<Http>() {
                    @Override
                    public void accept(Http http) throws Exception {
                        // No SUCCESS check is made here, unlike the other handlers; the code and
                        // message are forwarded as they are for the view to interpret.
                        renderUnlockResult(http.getCode(), http.getMessage());
                    }
                }, new Consumer<Throwable>() {
                    //设置观察者接收网络请求过程中如果出错了的回掉
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mView.showLoadingView(false);
                        mView.showErrorMsg(e.getMessage());
                    }
                });

        // 将订阅对象添加到订阅关系管理
        mCompositeDisposable.add(disposable);
    }

    /**
     * On SUCCESS the view gets true here and false in cancelLike, so the state shown is set by
     * which method was called, not read from the response.
     */
    @Override
    public void giveLike(String courseId) {
        // Clearing first also cancels a pending cancelLike, so when the user toggles quickly, only
        // the latest request's result reaches the view.
        mCompositeDisposable.clear();
        mView.showLoadingView(true);
        // 订阅接口
        Disposable disposable = ApiManage.getInstance().getService(ApiService.class).giveOpenClassLike(courseId)
                .subscribeOn(Schedulers.io())             //网络请求在IO线程
                .observeOn(AndroidSchedulers.mainThread())//处理结果在主线程
                .subscribe(new Consumer<Http>() {
                    //设置观察者接收网络请求到的数据
                    @Override
                    public void accept(Http http) throws Exception {
                        mView.showLoadingView(false);
                        if (http.getCode() == ApiConstant.SUCCESS) {
                            mView.renderLike(true);
                        } else { //请求错误
                            mView.showErrorMsg(http.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    //设置观察者接收网络请求过程中如果出错了的回掉
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mView.showLoadingView(false);
                        mView.showErrorMsg(e.getMessage());
                    }
                });

        // 将订阅对象添加到订阅关系管理
        mCompositeDisposable.add(disposable);
    }

    /**
     * Mirrors giveLike against the cancel endpoint. A non-success code leaves the view's like
     * state untouched and only shows the message.
     */
    @Override
    public void cancelLike(String courseId) {
        mCompositeDisposable.clear();
        mView.showLoadingView(true);
        // 订阅接口
        Disposable disposable = ApiManage.getInstance().getService(ApiService.class).cancelOpenClassLike(courseId)
                .subscribeOn(Schedulers.io())             //网络请求在IO线程
                .observeOn(AndroidSchedulers.mainThread())//处理结果在主线程
                .subscribe(new Consumer<Http>() {
                    //设置观察者接收网络请求到的数据
                    @Override
                    public void accept(Http http) throws Exception {
                        mView.showLoadingView(false);
                        if (http.getCode() == ApiConstant.SUCCESS) {
                            mView.renderLike(false);
                        } else { //请求错误
                            mView.showErrorMsg(http.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    //设置观察者接收网络请求过程中如果出错了的回掉
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mView.showLoadingView(false);
                        mView.showErrorMsg(e.getMessage());
                    }
                });

        // 将订阅对象添加到订阅关系管理
        mCompositeDisposable.add(disposable);
    }

    /**
     * Order parameters arrive from getOrderInfo; an empty string is passed as the fourth argument
     * and the channel name last. The indicator stays on until renderMiPayOrder or the error
     * consumer turns it off.
     */
    private void getMiPayInfo(String openClassId, String openClassName, String openClassPrice, String Channel) {
        mCompositeDisposable.clear();
        mView.showLoadingView(true);
        Disposable disposable = PayManager.getInstance().getMiOrder(openClassId, openClassName, openClassPrice,
                "", Channel)
                .subscribeOn(Schedulers.io())             //网络请求在IO线程
                .observeOn(AndroidSchedulers.mainThread())//处理结果在主线程
                .subscribe(new Consumer<MiPay>() {
                    //设置观察者接收网络请求到的数据
                    @Override
                    public void accept(MiPay miPay) throws Exception {
                        renderMiPayOrder(miPay);
                    }
                }, new Consumer<Throwable>() {
                    //设置观察者接收网络请求过程中如果出错了的回掉
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mView.showLoadingView(false);
                        mView.showErrorMsg(e.getMessage());
                    }
                });

        // 将订阅对象添加到订阅关系管理
        mCompositeDisposable.add(disposable);
    }

    /**
     * Same flow as the method above, with this channel's order call and render helper.
     */
    private void getCooCaaPayInfo(String openClassId, String openClassName, String openClassPrice, String Channel) {
        mCompositeDisposable.clear();
        mView.showLoadingView(true);
        Disposable disposable = PayManager.getInstance().getCoocaaOrder(openClassId, openClassName, openClassPrice,
                "", Channel)
                .subscribeOn(Schedulers.io())             //网络请求在IO线程
                .observeOn(AndroidSchedulers.mainThread())//处理结果在主线程
                .subscribe(new Consumer<CooCaaPay>() {
                    //设置观察者接收网络请求到的数据
                    @Override
                    public void accept(CooCaaPay cooCaaPay) throws Exception {
                        renderCoocaaPayOrder(cooCaaPay);
                    }
                }, new Consumer<Throwable>() {
                    //设置观察者接收网络请求过程中如果出错了的回掉
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mView.showLoadingView(false);
                        mView.showErrorMsg(e.getMessage());
                    }
                });

        // 将订阅对象添加到订阅关系管理
        mCompositeDisposable.add(disposable);
    }

    /**
     * Reached for either of the two channel names in getOrderInfo's second branch; otherwise it
     * matches the methods above.
     */
    private void getDBPayInfo(String openClassId, String openClassName, String openClassPrice, String Channel) {
        mCompositeDisposable.clear();
        mView.showLoadingView(true);
        Disposable disposable = PayManager.getInstance().getDBOrder(openClassId, openClassName, openClassPrice,
                "", Channel)
                .subscribeOn(Schedulers.io())             //网络请求在IO线程
                .observeOn(AndroidSchedulers.mainThread())//处理结果在主线程
                .subscribe(new Consumer<DbPay>() {
                    //设置观察者接收网络请求到的数据
                    @Override
                    public void accept(DbPay dbPay) throws Exception {
                        renderDbOrder(dbPay);
                    }
                }, new Consumer<Throwable>() {
                    //设置观察者接收网络请求过程中如果出错了的回掉
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mView.showLoadingView(false);
                        mView.showErrorMsg(e.getMessage());
                    }
                });

        // 将订阅对象添加到订阅关系管理
        mCompositeDisposable.add(disposable);
    }

    /**
     * A stored login flag is needed first. The boolean preference read here defaults to false when
     * absent, and false sends the view to its login step without clearing pending requests or
     * making one. Only when the flag is true does the order request run.
     */
    private void getLSPayInfo(String openClassId, String openClassName, String openClassPrice, String Channel) {
        boolean lgLogin = C.getPreference("lg_login", false);
        if (!lgLogin) {
            // 未登陆
            mView.lsLogin();
        } else { // 已登陆
            mCompositeDisposable.clear();
            mView.showLoadingView(true);
            Disposable disposable = PayManager.getInstance().getLsOrder(openClassId, openClassName, openClassPrice,
                    "", Channel)
                    .subscribeOn(Schedulers.io())             //网络请求在IO线程
                    .observeOn(AndroidSchedulers.mainThread())//处理结果在主线程
                    .subscribe(new Consumer<LsAppPay>() {
                        //设置观察者接收网络请求到的数据
                        @Override
                        public void accept(LsAppPay lsAppPay) throws Exception {
                            renderLsPayOrder(lsAppPay);
                        }
                    }, new Consumer<Throwable>() {
                        //设置观察者接收网络请求过程中如果出错了的回掉
                        @Override
                        public void accept(Throwable e) throws Exception {
                            mView.showLoadingView(false);
                            mView.showErrorMsg(e.getMessage());
                        }
                    });

            // 将订阅对象添加到订阅关系管理
            mCompositeDisposable.add(disposable);
        }
    }

    /**
     * Each render helper hides the indicator before handing the order to the view, so the view
     * receives the result with loading already off.
     */
    private void renderMiPayOrder(MiPay miPayInfo) {
        mView.showLoadingView(false);
        mView.miPay(miPayInfo);
    }

    private void renderDbOrder(DbPay dbPayInfo) {
        mView.showLoadingView(false);
        mView.dbPay(dbPayInfo);
    }

    private void renderCoocaaPayOrder(CooCaaPay cooCaaPayInfo) {
        mView.showLoadingView(false);
        mView.cooCaaPay(cooCaaPayInfo);
    }

    private void renderLsPayOrder(LsAppPay lsPayInfo) {
        mView.showLoadingView(false);
        mView.lsPAY(lsPayInfo);
    }

    /**
     * Forwards the raw response code and message unchanged, whether or not the unlock succeeded.
     */
    private void renderUnlockResult(int code, String msg) {
        mView.showLoadingView(false);
        mView.freeUnlock(code, msg);
    }

    /**
     * clear() keeps the container reusable after the view detaches, so any action may be started
     * again later.
     */
    @Override
    public void unsubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }
}
