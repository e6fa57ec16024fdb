/*
 * Drives a membership screen. It loads membership options from ApiService and, when a product is
 * chosen, picks an order flow from the app's channel name. Each matched channel has its own
 * PayManager order call, whose result goes to a matching view method (lsPAY, dbPay, cooCaaPay or
 * miPay). Any other channel falls back to officialPay. Order calls clear mCompositeDisposable
 * first, so starting an order cancels every pending request, including a getVipInfo still in
 * progress. All work runs on the io scheduler, with view callbacks on the main thread.
 */
package com.jalsavan.textbooktv.presenter;

import android.text.TextUtils;

import com.jalsavan.textbooktv.contract.VipIntroContract;
import com.jalsavan.textbooktv.data.CooCaaPay;
import com.jalsavan.textbooktv.data.DbPay;
import com.jalsavan.textbooktv.data.LsAppPay;
import com.jalsavan.textbooktv.data.MiPay;
import com.jalsavan.textbooktv.data.VipInfoResult;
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

import java.util.List;

public class VipIntroPresenter implements VipIntroContract.Presenter {

    private final VipIntroContract.View mView;
    /**
     * Shared by getVipInfo and the order methods. Each order method clears it before adding, so at
     * most one order subscription stays tracked at a time.
     */
    private final CompositeDisposable mCompositeDisposable;

    public VipIntroPresenter(VipIntroContract.View view) {
        this.mView = view;
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        mCompositeDisposable.clear();
    }

    @Override
    public void getVipInfo(int id) {
        // Returns early without any request when the view is null.
        if (mView == null) {
            return;
        }
        mView.showLoadingView(true);
        Disposable disposable =
                ApiManage.getInstance()
                        .getService(ApiService.class)
                        .getVipInfo(id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Http<List<VipInfoResult>>>() {
                            @Override
                            public void accept(Http<List<VipInfoResult>> listHttp) throws Exception {
                                mView.showLoadingView(false);
                                // The list is rendered only for a SUCCESS code; other codes show
                                // the server's message.
                                if (listHttp.getCode() == ApiConstant.SUCCESS) {
                                    mView.renderVip(listHttp.getData());
                                } else {
                                    mView.showErrorMsg(listHttp.getMessage());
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

    /**
     * The channel name is read again for each test and passed on as the channel argument. Every
     * branch passes null for tId and nickName.
     */
    @Override
    public void getOrderInfo(String productId) {
        // choose the payment flow by the app's distribution channel
        if (TextUtils.equals("leshiapp", AppUtils.getLocalChannelName(C.get()))) {
            getLSPayInfo(null, null, productId, AppUtils.getLocalChannelName(C.get()));
        } else if (TextUtils.equals("dalsaria", AppUtils.getLocalChannelName(C.get()))
                || TextUtils.equals("DBAL", AppUtils.getLocalChannelName(C.get()))) {
            // Two different channel names share the same order flow here.
            getDBPayInfo(null, null, productId, AppUtils.getLocalChannelName(C.get()));
        } else if (TextUtils.equals("coocaa", AppUtils.getLocalChannelName(C.get()))) {
            getCooCaaPayInfo(null, null, productId, AppUtils.getLocalChannelName(C.get()));
        } else if (TextUtils.equals("XiaoMi", AppUtils.getLocalChannelName(C.get()))) {
            getMiPayInfo(null, null, productId, AppUtils.getLocalChannelName(C.get()));
        } else {
            // Comparisons are exact and case-sensitive. For example, a channel name of "coocaa"
            // fails the first two tests and reaches getCooCaaPayInfo, while "xiaomi" matches
            // nothing and ends here. A null channel name also matches none of the constants.
            mView.officialPay();
        }
    }

    /**
     * Reads the boolean preference "lg_login", which counts as false when absent. When it is
     * false, the view's lsLogin is called and no order request is made by this call.
     */
    private void getLSPayInfo(String tId, String nickName, String productId, String channel) {
        if (!C.getPreference("lg_login", false)) {
            mView.lsLogin();
        } else {
            // Clearing disposes any pending getVipInfo or earlier order request before the new
            // order starts. If a getVipInfo is cancelled this way, its loading view is hidden only
            // by this order's callbacks.
            mCompositeDisposable.clear();

            mView.showLoadingView(true);
            Disposable disposable = PayManager.getInstance().getLsOrder(tId, nickName, productId, "", channel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<LsAppPay>() {
                        @Override
                        public void accept(LsAppPay lsAppPay) throws Exception {
                            // Unlike the Http-based calls, the PayManager result is passed on
                            // without any response-code check.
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

    }

    /**
     * Same flow as getLSPayInfo, but with no preference check, so the order request always starts.
     */
    private void getMiPayInfo(String tId, String nickName, String productId, String channel) {
        mCompositeDisposable.clear();

        mView.showLoadingView(true);
        Disposable disposable = PayManager.getInstance().getMiOrder(tId, nickName, productId, "", channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MiPay>() {
                    @Override
                    public void accept(MiPay miPay) throws Exception {
                        renderMiPayOrder(miPay);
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

    private void getCooCaaPayInfo(String tId, String nickName, String productId, String channel) {
        // Clears pending requests for the same reason as getLSPayInfo, then tracks only this
        // order.
        mCompositeDisposable.clear();

        mView.showLoadingView(true);
        Disposable disposable = PayManager.getInstance().getCoocaaOrder(tId, nickName, productId, "", channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CooCaaPay>() {
                    @Override
                    public void accept(CooCaaPay coocaaPay) throws Exception {
                        renderCoocaaPayOrder(coocaaPay);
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

    private void getDBPayInfo(String tId, String nickName, String productId, String channel) {
        // The DB order flow also clears first, so switching channels mid-request never leaves two
        // orders tracked.
        mCompositeDisposable.clear();

        mView.showLoadingView(true);
        Disposable disposable = PayManager.getInstance().getDBOrder(tId, nickName, productId, "", channel)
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


    /**
     * Each render helper hides the loading view before handing the order object to the channel's
     * view method, so the spinner is off by the time that method runs.
     */
    private void renderMiPayOrder(MiPay miPay) {
        mView.showLoadingView(false);
        mView.miPay(miPay);
    }

    private void renderDbOrder(DbPay dbPay) {
        mView.showLoadingView(false);
        mView.dbPay(dbPay);
    }

    private void renderCoocaaPayOrder(CooCaaPay coocaaPay) {
        mView.showLoadingView(false);
        mView.cooCaaPay(coocaaPay);
    }

    private void renderLsPayOrder(LsAppPay lsAppPay) {
        mView.showLoadingView(false);
        mView.lsPAY(lsAppPay);
    }


}
