/*
 * Fetches one book's detail by id and type from ApiService and hands it to the view. The request
 * runs on the io scheduler and its callbacks run on the main thread. Only one detail request is
 * kept alive at a time, because each new call clears any pending one before starting.
 */
package com.jalsavan.textbooktv.presenter;

import com.jalsavan.textbooktv.contract.PictureBookPlayContract;
import com.jalsavan.textbooktv.data.BookDetail;
import com.jalsavan.textbooktv.remote.ApiService;
import com.belnevia.base.bean.Http;
import com.belnevia.network.ApiConstant;
import com.belnevia.network.ApiManage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PictureBookPlayPresenter implements PictureBookPlayContract.Presenter {

    private final PictureBookPlayContract.View mView;
    private final CompositeDisposable mCompositeDisposable;

    public PictureBookPlayPresenter(PictureBookPlayContract.View view) {
        this.mView = view;
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // mCompositeDisposable is final and assigned in the constructor, so this check never fails
        // here.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    public void getBookDetail(String bookId, String bookType) {
        // Disposes any earlier detail request still in flight, so an older response arriving late
        // cannot render over a newer book. The composite stays usable for the add below.
        mCompositeDisposable.clear();

        // The loading view is turned on here and turned off in both the success and the error
        // consumer.
        mView.showLoadingView(true);
        Disposable disposable = ApiManage.getInstance()
                .getService(ApiService.class)
                .getBookDetail(bookId, bookType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Http<BookDetail>>() {
                    @Override
                    public void accept(Http<BookDetail> bookDetailHttp) throws Exception {
                        mView.showLoadingView(false);
                        // Only a code equal to ApiConstant.SUCCESS renders the data; any other
                        // code shows the server's message instead.
                        if (bookDetailHttp.getCode() == ApiConstant.SUCCESS) {
                            mView.renderBookDetail(bookDetailHttp.getData());
                        } else {
                            mView.showErrorMsg(bookDetailHttp.getMessage());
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
