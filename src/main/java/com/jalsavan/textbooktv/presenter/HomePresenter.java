/*
 * Fetches the TV home page content and hands it to the View on the main thread. The request runs
 * on the io scheduler between showing and hiding the loading indicator. A SUCCESS code sends the
 * data to renderHomeData, and anything else, including a transport error, shows a message. The
 * subscription is kept in a CompositeDisposable that unsubscribe clears.
 */
package com.jalsavan.textbooktv.presenter;

import com.jalsavan.textbooktv.contract.HomeContract;
import com.jalsavan.textbooktv.data.OpenClassCourseList;
import com.jalsavan.textbooktv.remote.ApiService;
import com.belnevia.base.bean.Http;
import com.belnevia.network.ApiConstant;
import com.belnevia.network.ApiManage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class HomePresenter implements HomeContract.Presenter {

    private final HomeContract.View mView;
    private final CompositeDisposable mCompositeDisposable;

    public HomePresenter(HomeContract.View mView) {
        this.mView = mView;
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void getHomeCellData() {
        if (mView == null) {
            return;
        }
        mView.showLoadingView(true);

        // The request always sends the fixed key "homePageTV", so every call fetches the same
        // content.
        Disposable disposable = ApiManage.getInstance().getService(ApiService.class).getHomeData("homePageTV")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Http<OpenClassCourseList>>() {
                    @Override
                    public void accept(Http<OpenClassCourseList> http) throws Exception {
                        mView.showLoadingView(false);
                        // Any code other than SUCCESS shows the server's message, and
                        // renderHomeData is not called.
                        if (http.getCode() == ApiConstant.SUCCESS) {
                            mView.renderHomeData(http.getData());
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
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // clear() cancels a pending home request and leaves the container ready for the next
        // getHomeCellData call.
        mCompositeDisposable.clear();
    }
}
