/*
 * Requests the details for one privilege level by its numeric id and passes them to the view as a
 * ProductionDetail. The call runs on the io scheduler and the result arrives on the main thread.
 * The subscription is tracked in mCompositeDisposable, so unsubscribe can cancel it before it
 * returns.
 */
package com.jalsavan.textbooktv.presenter;

import com.jalsavan.textbooktv.contract.PrivilegePaySelectContract;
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

public class PrivilegePaySelectPresenter implements PrivilegePaySelectContract.Presenter {

    private final PrivilegePaySelectContract.View mView;
    private final CompositeDisposable mCompositeDisposable;

    public PrivilegePaySelectPresenter(PrivilegePaySelectContract.View view) {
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
    public void getPrivilegeLevelInfo(int privilegeId) {
        // Returns before the loading view is shown when the view is null, so no request is made.
        if (mView == null) {
            return;
        }
        mView.showLoadingView(true);
        Disposable disposable = ApiManage.getInstance()
                .getService(ApiService.class)
                .getPrivilegeLevelInfo(privilegeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Http<ProductionDetail>>() {
                    @Override
                    public void accept(Http<ProductionDetail> productionDetailHttp) throws Exception {

                        mView.showLoadingView(false);
                        // Both outcomes hide the loading view first. A SUCCESS code calls
                        // showPrivilegeLevel with the data, and any other code shows the server's
                        // message.
                        if (productionDetailHttp.getCode() == ApiConstant.SUCCESS) {
                            mView.showPrivilegeLevel(productionDetailHttp.getData());
                        } else {
                            mView.showErrorMsg(productionDetailHttp.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLoadingView(false);
                        // A failed request shows the exception's message, which can be null for
                        // exceptions built without one.
                        mView.showErrorMsg(throwable.getMessage());
                    }
                });
        // Earlier requests are not cleared here, so repeated calls run side by side and each one
        // renders when it returns.
        mCompositeDisposable.add(disposable);
    }
}
