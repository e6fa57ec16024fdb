/*
 * Loads a paid production's details and its H5 payment URL for a purchase screen, delivering each
 * result to the View on the main thread. The three requests share one pattern. Each shows the
 * loading indicator, calls the service on the io scheduler, then hides the indicator and passes
 * either data or the server's message to the View. getProductionDetail can send its result to the
 * View's recover method instead of renderProductionDetail when the caller asks for it. All
 * subscriptions go into one CompositeDisposable that unsubscribe clears.
 */
package com.jalsavan.textbooktv.presenter;

import com.jalsavan.textbooktv.contract.CommonPayConstract;
import com.jalsavan.textbooktv.data.CommonPayUrl;
import com.jalsavan.textbooktv.data.ProductionDetail;
import com.jalsavan.textbooktv.remote.ApiService;
import com.belnevia.base.bean.Http;
import com.belnevia.network.ApiConstant;
import com.belnevia.network.ApiManage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CommonPayPresenter implements CommonPayConstract.Presenter {


    private final CommonPayConstract.View mView;
    private final CompositeDisposable mCompositeDisposable;

    public CommonPayPresenter(CommonPayConstract.View mView) {
        this.mView = mView;
        mCompositeDisposable = new CompositeDisposable();
    }

    /**
     * Fetches the production detail for a given textbook; both ids are forwarded unchanged and a
     * successful result always goes to renderProductionDetail, never to recover.
     */
    @Override
    public void getBookProduction(String textId, String productionId) {
        if (mView == null) {
            return;
        }
        mView.showLoadingView(true);

        Disposable d = ApiManage.getInstance().getService(ApiService.class)
                .getBookProductionDetail(textId, productionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Http<ProductionDetail>>() {
                    @Override
                    public void accept(Http<ProductionDetail> productionDetailHttp) throws Exception {
                        mView.showLoadingView(false);
                        if (productionDetailHttp.getCode() == ApiConstant.SUCCESS) {
                            mView.renderProductionDetail(productionDetailHttp.getData());
                        } else {
                            mView.showErrorMsg(productionDetailHttp.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLoadingView(false);
                        mView.showErrorMsg(throwable.getMessage());
                    }
                });
        mCompositeDisposable.add(d);
    }

    /**
     * needToRecover only picks which View method gets a successful result; the loading and error
     * handling are the same either way.
     */
    @Override
    public void getProductionDetail(String productionId, boolean needToRecover) {
        if (mView == null) {
            return;
        }
        mView.showLoadingView(true);

        Disposable d = ApiManage.getInstance().getService(ApiService.class)
                .getProductionDetail(productionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Http<ProductionDetail>>() {
                    @Override
                    public void accept(Http<ProductionDetail> productionDetailHttp) throws Exception {
                        mView.showLoadingView(false);
                        if (productionDetailHttp.getCode() == ApiConstant.SUCCESS) {
                            // Example: getProductionDetail(id, true) ends in recover(detail),
                            // while getProductionDetail(id, false) ends in
                            // renderProductionDetail(detail).
                            if (needToRecover) {
                                mView.recover(productionDetailHttp.getData());
                            } else {
                                mView.renderProductionDetail(productionDetailHttp.getData());
                            }
                        } else {
                            mView.showErrorMsg(productionDetailHttp.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLoadingView(false);
                        mView.showErrorMsg(throwable.getMessage());
                    }
                });

        mCompositeDisposable.add(d);
    }

    /**
     * Only the h5payUrl string from the CommonPayUrl body reaches the View, not the rest of the
     * response.
     */
    @Override
    public void getH5PayUrl(String productionId) {
        if (mView == null) {
            return;
        }
        mView.showLoadingView(true);

        Disposable d = ApiManage.getInstance().getService(ApiService.class)
                .getProductionPayUrl(productionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Http<CommonPayUrl>>() {
                    @Override
                    public void accept(Http<CommonPayUrl> commonPayUrlHttp) throws Exception {
                        mView.showLoadingView(false);
                        if (commonPayUrlHttp.getCode() == ApiConstant.SUCCESS) {
                            // If a SUCCESS response carries no data, the NullPointerException
                            // thrown in this consumer is routed by RxJava 2 to the Throwable
                            // consumer, which shows that exception's message.
                            mView.renderPayUrl(commonPayUrlHttp.getData().getH5payUrl());
                        } else {
                            mView.showErrorMsg(commonPayUrlHttp.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLoadingView(false);
                        mView.showErrorMsg(throwable.getMessage());

                    }
                });
        // Tracked with the other requests so that unsubscribe cancels a payment-URL lookup still
        // in flight.
        mCompositeDisposable.add(d);
    }

    @Override
    public void subscribe() {

    }

    /**
     * clear() cancels every pending detail or payment-URL request and keeps the container usable
     * for the next call.
     */
    @Override
    public void unsubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }
}
