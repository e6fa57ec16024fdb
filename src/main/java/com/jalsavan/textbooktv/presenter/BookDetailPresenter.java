/*
 * Handles the book detail screen's requests: reads book and production details, checks and
 * performs free or VIP unlocks, and obtains payment orders, reporting each outcome to the view.
 * Every request runs on the RxJava io scheduler, delivers its result on the Android main thread,
 * and registers its Disposable in one shared CompositeDisposable. Each request except
 * getProductionDetail clears that container first, which disposes any request still in flight, so
 * only the latest one can reach the view. getOrderInfo picks a payment route from the app's
 * channel name, and unsubscribe drops whatever is pending.
 */
package com.jalsavan.textbooktv.presenter;

import android.text.TextUtils;

import com.jalsavan.textbooktv.contract.BookDetailContract;
import com.jalsavan.textbooktv.data.BookDetail;
import com.jalsavan.textbooktv.data.CooCaaPay;
import com.jalsavan.textbooktv.data.DbPay;
import com.jalsavan.textbooktv.data.LsAppPay;
import com.jalsavan.textbooktv.data.MiPay;
import com.jalsavan.textbooktv.data.ProductionDetail;
import com.jalsavan.textbooktv.data.VipUnlockResult;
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

public class BookDetailPresenter implements BookDetailContract.Presenter {
    private final BookDetailContract.View mView;
    /**
     * Shared by all requests; clear disposes the contained requests but leaves the container
     * usable, so the presenter can run new requests after unsubscribe.
     */
    private final CompositeDisposable mCompositeDisposable;

    public BookDetailPresenter(BookDetailContract.View view) {
        mView = view;
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void subscribe() {


    }

    @Override
    public void getBookDetail(String id, String bookId) {
        // Disposes any earlier request, so its late result cannot overwrite this book's detail or
        // hide the loading view meant for this request.
        mCompositeDisposable.clear();
        mView.showLoadingView(true);
        //noinspection ResultOfMethodCallIgnored
        Disposable disposable = ApiManage.getInstance().getService(ApiService.class)
                .getBookDetail(id, bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Http<BookDetail>>() {
                    @Override
                    public void accept(Http<BookDetail> http) throws Exception {
                        // Loading is hidden before the code check, so it goes away for both
                        // success and a server-side failure.
                        mView.showLoadingView(false);
                        if (http.getCode() == ApiConstant.SUCCESS) {
                            mView.renderBookDetail(http.getData());
                        } else {
                            mView.showErrorMsg(http.getMessage());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLoadingView(false);
                        mView.showErrorMsg(throwable.getMessage());
                    }
                });
        mCompositeDisposable.add(disposable);


    }

    @Override
    public void getProductionDetail(String currentProduction, String bookId, boolean login) {
        // mView is final and set in the constructor, so this is false only when the presenter was
        // built with a null view.
        if (mView == null) {
            return;
        }
        // Unlike most requests here, the container is not cleared first, so this request can run
        // alongside a pending book detail request; a later call that clears the container still
        // cancels it.
        mView.showLoadingView(true);
        //noinspection ResultOfMethodCallIgnored
        Disposable disposable = ApiManage.getInstance().getService(ApiService.class)
                .getBookProductionDetail(currentProduction, bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Http<ProductionDetail>>() {
                    @Override
                    public void accept(Http<ProductionDetail> http) throws Exception {
                        if (http.getCode() == ApiConstant.SUCCESS) {
                            mView.showLoadingView(false);
                            // The login flag is passed through unchanged so the view can render
                            // the production differently for signed-in users.
                            mView.renderProduction(http.getData(), login);
                        } else {
                            mView.showLoadingView(false);
                            mView.showErrorMsg(http.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLoadingView(false);
                        mView.showErrorMsg(throwable.getMessage());
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void getOrderInfo(String bookId, String productionId, String price) {
        // Channel names are compared exactly and case-sensitively; both "dalsaria" and "DBAL" take
        // the same route, and any other name, including null, goes to mView.officialPay without a
        // network request.
        if (TextUtils.equals("leshiapp", AppUtils.getLocalChannelName(C.get()))) {
            //乐视支付
            getLSPayInfo(bookId, productionId, price, AppUtils.getLocalChannelName(C.get()));
        } else if (TextUtils.equals("dalsaria", AppUtils.getLocalChannelName(C.get()))
                || TextUtils.equals("DBAL", AppUtils.getLocalChannelName(C.get()))) {
            //当贝支付
            getDBPayInfo(bookId, productionId, price, AppUtils.getLocalChannelName(C.get()));
        } else if (TextUtils.equals("coocaa", AppUtils.getLocalChannelName(C.get()))) {
            //酷开支付
            getCooCaaPayInfo(bookId, productionId, price, AppUtils.getLocalChannelName(C.get()));
        } else if (TextUtils.equals("XiaoMi", AppUtils.getLocalChannelName(C.get()))) {
            //小米支付
            getMiPayInfo(bookId, productionId, price, AppUtils.getLocalChannelName(C.get()));
        } else {
            //官方支付
            mView.officialPay();
        }
    }

    @Override
    public void freeUnlock(int productionId) {
        mCompositeDisposable.clear();
        mView.showLoadingView(true);
        //noinspection ResultOfMethodCallIgnored
        Disposable disposable = PayManager.getInstance().freeUnlock(productionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Http>() {
                    @Override
                    public void accept(Http http) throws Exception {
                        // The code and message are forwarded whatever their value, so the view
                        // decides between success and failure.
                        renderUnlockResult(http.getCode(), http.getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLoadingView(false);
                        mView.showErrorMsg(throwable.getMessage());
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void vipUnlock(String url, String bookId) {
        mCompositeDisposable.clear();
        mView.showLoadingView(true);
        //noinspection ResultOfMethodCallIgnored
        Disposable disposable = ApiManage.getInstance().getService(ApiService.class)
                .unlockTextbook(url, bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Http<VipUnlockResult>>() {
                    @Override
                    public void accept(Http<VipUnlockResult> http) throws Exception {
                        mView.showLoadingView(false);
                        // The whole response is handed over without a code check; reading the
                        // result is left to the view.
                        mView.vipUnlock(http);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLoadingView(false);
                        mView.showErrorMsg(throwable.getMessage());
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void checkFree(int productionId) {
        mCompositeDisposable.clear();
        mView.showLoadingView(true);
        //noinspection ResultOfMethodCallIgnored
        Disposable disposable = ApiManage.getInstance().getService(ApiService.class)
                .getSimpleProduction(productionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(http -> {
                    mView.showLoadingView(false);
                    // A non-success code only hides the loading view; no message is shown in that
                    // case.
                    if (http.getCode() == ApiConstant.SUCCESS) {
                        mView.checkFree(http.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLoadingView(false);
                        mView.showErrorMsg(throwable.getMessage());
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void unsubscribe() {
        // Uses clear rather than dispose so the same container can be reused if the screen
        // subscribes again.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    private void getMiPayInfo(String bookId, String goodsId, String price, String channel) {
        // Each payment helper follows the same pattern: clear pending requests, show loading,
        // request the order from PayManager, and on success pass the order object to the matching
        // render method.
        mCompositeDisposable.clear();
        mView.showLoadingView(true);
        //noinspection ResultOfMethodCallIgnored
        Disposable disposable = PayManager.getInstance().getMiOrder(
                bookId, goodsId, price, "", channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MiPay>() {
                    @Override
                    public void accept(MiPay orderInfo) throws Exception {
                        // The render method hides the loading view before handing the order to the
                        // view.
                        renderMiPayOrder(orderInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLoadingView(false);
                        mView.showErrorMsg(throwable.getMessage());
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    private void getCooCaaPayInfo(String bookId, String goodsId, String price, String channel) {
        mCompositeDisposable.clear();
        mView.showLoadingView(true);
        //noinspection ResultOfMethodCallIgnored
        Disposable disposable = PayManager.getInstance().getCoocaaOrder(
                bookId, goodsId, price, "", channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CooCaaPay>() {
                    @Override
                    public void accept(CooCaaPay cooCaaAppPay) throws Exception {
                        renderCoocaaPayOrder(cooCaaAppPay);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLoadingView(false);
                        mView.showErrorMsg(throwable.getMessage());
                    }
                });
        mCompositeDisposable.add(disposable);
    }
    private void getDBPayInfo(String bookId, String goodsId, String price, String channel) {
        mCompositeDisposable.clear();
        mView.showLoadingView(true);
        //noinspection ResultOfMethodCallIgnored
        Disposable disposable = PayManager.getInstance().getDBOrder(
                bookId, goodsId, price, "", channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DbPay>() {
                    @Override
                    public void accept(DbPay dbPay) throws Exception {
                        renderDbOrder(dbPay);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLoadingView(false);
                        mView.showErrorMsg(throwable.getMessage());
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    private void getLSPayInfo(String bookId, String goodsId, String price, String channel) {
        //登陆
        if (!C.getPreference("lg_login", false)) {
            mView.lsLogin();
            return;
        }
        mCompositeDisposable.clear();
        mView.showLoadingView(true);
        //noinspection ResultOfMethodCallIgnored
        Disposable disposable = PayManager.getInstance().getLsOrder(
                bookId, goodsId, price, "", channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LsAppPay>() {
                    @Override
                    public void accept(LsAppPay lsAppPay) throws Exception {
                        renderLsPayOrder(lsAppPay);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLoadingView(false);
                        mView.showErrorMsg(throwable.getMessage());
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    private void renderData(BookDetail bookDetail) {
        mView.showLoadingView(false);
        mView.renderBookDetail(bookDetail);
    }

    private void renderMiPayOrder(MiPay orderInfo) {
        mView.showLoadingView(false);
        mView.miPay(orderInfo);
    }

    private void renderDbOrder(DbPay orderInfo) {
        mView.showLoadingView(false);
        mView.dbPay(orderInfo);
    }

    private void renderCoocaaPayOrder(CooCaaPay cooCaaAppPay) {
        mView.showLoadingView(false);
        mView.cooCaaPay(cooCaaAppPay);
    }

    private void renderLsPayOrder(LsAppPay lsAppPay) {
        mView.showLoadingView(false);
        mView.lsPAY(lsAppPay);
    }

    private void renderUnlockResult(int code, String message) {
        // Hides loading first so the view can show its own result dialog over an idle screen.
        mView.showLoadingView(false);
        mView.freeUnlock(code, message);
    }
}
