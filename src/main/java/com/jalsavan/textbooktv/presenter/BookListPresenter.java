/*
 * Drives a book-list screen by sending network requests through the shared ApiManage service and
 * handing the results to the View on the main thread. Each request first shows the loading
 * indicator and then runs the call on the RxJava io scheduler. When the call ends, it hides the
 * indicator and passes either the data or an error message to the View. Every subscription goes
 * into one CompositeDisposable. unsubscribe clears it, and checkFree and vipUnlock clear it before
 * starting their own request, so those pending callbacks never reach the View.
 */
package com.jalsavan.textbooktv.presenter;

import android.text.TextUtils;

import com.jalsavan.textbooktv.contract.BookListContract;
import com.jalsavan.textbooktv.data.Publisher;
import com.jalsavan.textbooktv.data.TextBookList;
import com.jalsavan.textbooktv.data.VipUnlockResult;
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

public class BookListPresenter implements BookListContract.Presenter {
    /**
     * Receives loading state, data and error messages; every callback reaches it on the main
     * thread because of observeOn.
     */
    private final BookListContract.View mView;
    /**
     * Holds each live subscription so they can be disposed together; clear() disposes them but,
     * unlike dispose(), leaves the container usable for later requests.
     */
    private final CompositeDisposable mCompositeDisposable;
    /**
     * Second grade value sent with the book-list request, overwritten by every getBookList call.
     */
    private String gradeId;

    public BookListPresenter(BookListContract.View mView) {
        this.mView = mView;
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void getPublishingList() {
        if (mView == null) {
            return;
        }

        mView.showLoadingView(true);

        // A server code other than SUCCESS is shown as the server's message, while transport or
        // parsing failures reach the Throwable consumer instead.
        Disposable disposable = ApiManage.getInstance().getService(ApiService.class).getPublishers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Http<List<Publisher>>>() {
                    @Override
                    public void accept(Http<List<Publisher>> publisherHttp) throws Exception {
                        mView.showLoadingView(false);
                        if (publisherHttp.getCode() != ApiConstant.SUCCESS) {
                            mView.showErrorMsg(publisherHttp.getMessage());
                        } else {
                            mView.showPublishingList(publisherHttp.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLoadingView(false);
                        mView.showErrorMsg(throwable.getMessage());
                    }
                });

        // Tracked so that unsubscribe, checkFree or vipUnlock can drop this callback if it has not
        // fired yet.
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void getBookList(String grade, String publishing) {
        if (mView == null) {
            return;
        }
        mView.showLoadingView(true);

        // the second grade id is the one following the given grade
        if (TextUtils.isEmpty(grade)) {
            // A null or empty grade sends an empty second grade as well.
            gradeId = "";
        } else {
            // Example: grade "3" gives gradeId "4". A non-numeric grade makes Integer.parseInt
            // throw NumberFormatException here, after the loading view is already shown and before
            // any request starts.
            gradeId = "" + (Integer.parseInt(grade) + 1);
        }

        // The original grade, the derived one and the publisher filter all go to the server in one
        // request.
        Disposable disposable = ApiManage.getInstance().getService(ApiService.class).getTextBookList(grade, gradeId, publishing)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Http<TextBookList>>() {
                    @Override
                    public void accept(Http<TextBookList> listHttp) throws Exception {
                        mView.showLoadingView(false);
                        if (listHttp.getCode() != ApiConstant.SUCCESS) {
                            mView.showErrorMsg(listHttp.getMessage());
                        } else {
                            mView.showBookList(listHttp.getData());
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
     * Only a SUCCESS response reaches the View, through its checkFree method; a failing code or a
     * transport error just hides the loading indicator and shows no message.
     */
    @Override
    public void checkFree(int classCourseId) {
        // Disposing all tracked subscriptions first cancels any pending publisher or book-list
        // request and any earlier checkFree or vipUnlock call, so only this request's result
        // reaches the View.
        mCompositeDisposable.clear();
        mView.showLoadingView(true);

        Disposable disposable = ApiManage.getInstance().getService(ApiService.class)
                .getSimpleProduction(classCourseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(productionDetailHttp -> {
                    mView.showLoadingView(false);
                    if (productionDetailHttp.getCode() == ApiConstant.SUCCESS) {
                        mView.checkFree(productionDetailHttp.getData());
                    }
                }, throwable -> mView.showLoadingView(false));
        mCompositeDisposable.add(disposable);
    }

    /**
     * The whole Http wrapper is passed to the View, so the View, not this presenter, reads the
     * result code; only a transport or parsing error is turned into a message here.
     */
    @Override
    public void vipUnlock(String textId, String code) {
        mCompositeDisposable.clear();
        mView.showLoadingView(true);
        Disposable disposable = ApiManage.getInstance()
                .getService(ApiService.class)
                .unlockTextbook(textId, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Http<VipUnlockResult>>() {
                    @Override
                    public void accept(Http<VipUnlockResult> http) throws Exception {
                        mView.showLoadingView(false);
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

    /**
     * Nothing starts here; every request begins with an explicit call from the View.
     */
    @Override
    public void subscribe() {

    }

    /**
     * clear() cancels requests still in flight so their callbacks no longer reach the View, and
     * new requests can still be made afterwards.
     */
    @Override
    public void unsubscribe() {
        if (mCompositeDisposable == null) {
            return;
        }
        mCompositeDisposable.clear();
    }
}
