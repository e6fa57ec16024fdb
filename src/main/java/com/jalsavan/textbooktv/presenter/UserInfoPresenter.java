/*
 * Fetches the current user's data from ApiService, stores it through UserManager, and then tells
 * the view to redraw. The view gets no data as an argument; renderUserInfo runs only after
 * storeUserData. Work runs on the io scheduler with callbacks on the main thread, and unsubscribe
 * cancels a pending request.
 */
package com.jalsavan.textbooktv.presenter;

import com.jalsavan.textbooktv.contract.UserInfoContract;
import com.jalsavan.textbooktv.data.UserData;
import com.jalsavan.textbooktv.manager.UserManager;
import com.jalsavan.textbooktv.remote.ApiService;
import com.belnevia.base.bean.Http;
import com.belnevia.network.ApiConstant;
import com.belnevia.network.ApiManage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class UserInfoPresenter implements UserInfoContract.Presenter {

    private final UserInfoContract.View mView;
    private final CompositeDisposable mCompositeDisposable;

    public UserInfoPresenter(UserInfoContract.View view) {
        this.mView = view;
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    public void getUserInfo() {
        // With a null view the method returns before any request is created.
        if (mView == null) {
            return;
        }
        Disposable disposable = ApiManage.getInstance()
                .getService(ApiService.class)
                .getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Http<UserData>>() {
                    @Override
                    public void accept(Http<UserData> userDataHttp) throws Exception {
                        mView.showLoadingView(false);
                        if (userDataHttp.getCode() == ApiConstant.SUCCESS) {
                            // Storing must happen before renderUserInfo. The view receives no
                            // argument and relies on UserManager already holding the new data.
                            UserManager.getInstance().storeUserData(userDataHttp.getData());
                            mView.renderUserInfo();

                        } else {
                            // On a non-SUCCESS code UserManager is left unchanged and only the
                            // server's message is shown.
                            mView.showErrorMsg(userDataHttp.getMessage());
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
}
