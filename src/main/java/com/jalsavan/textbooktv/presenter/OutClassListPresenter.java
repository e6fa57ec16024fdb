/*
 * Loads data for a list screen through three independent requests. The first two fetch a tag list
 * and a per-id book list from ApiService. The third reads a history list from BooksDbHelper for
 * the logged-in user. Each request runs on the io scheduler, delivers on the Android main thread
 * and reports through mView. The network calls toggle the loading view around the request, and
 * send a non-SUCCESS code or an exception to showErrorMsg. Every subscription goes into
 * mCompositeDisposable, so unsubscribe can cancel whatever is still pending.
 */
package com.jalsavan.textbooktv.presenter;

import com.jalsavan.textbooktv.contract.OutClassListContract;
import com.jalsavan.textbooktv.data.PicBookHistory;
import com.jalsavan.textbooktv.data.PictureBookList;
import com.jalsavan.textbooktv.data.PictureBookTag;
import com.jalsavan.textbooktv.database.BooksDbHelper;
import com.jalsavan.textbooktv.manager.UserManager;
import com.jalsavan.textbooktv.remote.ApiService;
import com.belnevia.base.bean.Http;
import com.belnevia.base.utils.C;
import com.belnevia.network.ApiConstant;
import com.belnevia.network.ApiManage;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class OutClassListPresenter implements OutClassListContract.Presenter {

    private final OutClassListContract.View mView;
    /**
     * Holds every subscription this presenter starts. clear() disposes them without disposing the
     * container, so requests made after unsubscribe are still tracked.
     */
    private final CompositeDisposable mCompositeDisposable;

    public OutClassListPresenter(OutClassListContract.View view) {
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
    public void getClassifyIndex() {
        // mView is final and is null only if the constructor received null. In that case no
        // request starts and nothing is added to the composite.
        if (mView == null) {
            return;
        }
        mView.showLoadingView(true);
        Disposable disposable = ApiManage.getInstance()
                .getService(ApiService.class)
                .getPictureBookTags()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Http<List<PictureBookTag>>>() {
                    @Override
                    public void accept(Http<List<PictureBookTag>> classifyBeanHttp) throws Exception {
                        mView.showLoadingView(false);
                        // A delivered response is not necessarily a success. The server code must
                        // equal ApiConstant.SUCCESS before getData() is rendered; otherwise the
                        // server's message is shown.
                        if (classifyBeanHttp.getCode() == ApiConstant.SUCCESS) {
                            mView.renderClassifyIndex(classifyBeanHttp.getData());
                        } else {
                            mView.showErrorMsg(classifyBeanHttp.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport or parsing failures arrive here instead of the success
                        // consumer. The spinner is hidden first so it does not stay on screen, and
                        // getMessage() may be null for exceptions created without a message.
                        mView.showLoadingView(false);
                        mView.showErrorMsg(throwable.getMessage());
                    }
                });
        mCompositeDisposable.add(disposable);

    }

    @Override
    public void getPictureBookList(String id) {
        if (mView == null) {
            return;
        }
        mView.showLoadingView(true);
        // id is passed to the service unchecked. Earlier list requests are not cleared, so each
        // call that returns renders its own list.
        Disposable disposable = ApiManage.getInstance()
                .getService(ApiService.class)
                .getPictureBookList(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Http<PictureBookList>>() {
                    @Override
                    public void accept(Http<PictureBookList> pictureBookListHttp) throws Exception {
                        mView.showLoadingView(false);
                        if (pictureBookListHttp.getCode() == ApiConstant.SUCCESS) {
                            mView.renderPictureBookList(pictureBookListHttp.getData());
                        } else {
                            mView.showErrorMsg(pictureBookListHttp.getMessage());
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
    public void getRecentWatchList() {
        if (mView == null) {
            return;
        }

        // Wraps the blocking database query in a Flowable so it runs on the io scheduler rather
        // than the main thread. It emits exactly one list and then completes, so BUFFER never
        // holds more than that one item. Unlike the network calls, this read does not toggle the
        // loading view.
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<List<PicBookHistory>>() {
            @Override
            public void subscribe(FlowableEmitter<List<PicBookHistory>> flowableEmitter) {
                // username stays null when nobody is logged in, and that null is passed to the
                // query as is.
                String username = null;
                if (UserManager.getInstance().isLogin()) {
                    username = UserManager.getInstance().getUser().username;
                }
                flowableEmitter.onNext(BooksDbHelper.getInstance(C.get())
                        .getPicBookStudyRecord(username));
                flowableEmitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<PicBookHistory>>() {
                    @Override
                    public void accept(List<PicBookHistory> books) throws Exception {
                        mView.renderRecentHistory(books);
                    }
                }, new Consumer<Throwable>() {
                    // The error consumer is empty. If the query throws, renderRecentHistory is not
                    // called and no message is shown.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        mCompositeDisposable.add(disposable);
    }
}
