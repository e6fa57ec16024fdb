/*
 * Runs a keyword book search limited by a grade-term value and delivers the matching list, or an
 * error message, to the View on the main thread. The call runs on the io scheduler with the
 * loading indicator shown until it ends. Its subscription is kept in a CompositeDisposable, and
 * unsubscribe clears it so late responses are dropped.
 */
package com.jalsavan.textbooktv.presenter;

import com.jalsavan.textbooktv.contract.BookSearchContract;
import com.jalsavan.textbooktv.data.TextBook;
import com.jalsavan.textbooktv.remote.ApiService;
import com.belnevia.base.bean.Http;
import com.belnevia.network.ApiConstant;
import com.belnevia.network.ApiManage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BookSearchPresenter implements BookSearchContract.Presenter {
    private final BookSearchContract.View mView;
    private final CompositeDisposable mCompositeDisposable;

    public BookSearchPresenter(BookSearchContract.View mView) {
        this.mView = mView;
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void subscribe() {

    }

    /**
     * Disposes pending searches; a new search can still be started afterwards because clear() does
     * not end the container.
     */
    @Override
    public void unsubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    /**
     * The keyword and gradeTerm go to the server exactly as given, with no trimming or empty
     * check, so an empty keyword is sent as it is.
     */
    @Override
    public void getSearchResult(String kw, String gradeTerm) {
        if (mView == null) {
            return;
        }
        mView.showLoadingView(true);
        Disposable disposable = ApiManage.getInstance().getService(ApiService.class).searchBookByKeyWord(kw, gradeTerm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Http<List<TextBook>>>() {
                    @Override
                    public void accept(Http<List<TextBook>> http) throws Exception {
                        mView.showLoadingView(false);
                        // Only SUCCESS yields results; any other code shows the server's message
                        // and renderSearchResult is not called.
                        if (http.getCode() == ApiConstant.SUCCESS) {
                            mView.renderSearchResult(http.getData());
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
}
