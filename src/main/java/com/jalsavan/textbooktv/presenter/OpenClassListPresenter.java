/*
 * Loads open-class listings for one view. Three methods fetch video course lists from the remote
 * service, and a fourth reads the recent-watch history from the local database. Each call runs its
 * work on the IO scheduler, then hands either the data or an error message to the view on the main
 * thread. All subscriptions share one CompositeDisposable, which unsubscribe clears so results
 * stop reaching the view. Starting one request does not cancel another, so several can be pending
 * at once.
 */
package com.jalsavan.textbooktv.presenter;

import com.jalsavan.textbooktv.contract.OpenClassListContract;
import com.jalsavan.textbooktv.data.CourseVideo;
import com.jalsavan.textbooktv.data.OpenClassHistory;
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

/**
 * desc:公开课列表Presenter
 */
public class OpenClassListPresenter implements OpenClassListContract.Presenter {
    /**
     * Receives every result; it is final and set once, so the null checks in each method only
     * catch a null passed to the constructor.
     */
    private final OpenClassListContract.View mView;
    //每个Presenter都持有一个CompositeDisposable对象。CompositeDisposable可以移除订阅关系，防止内存泄露
    private final CompositeDisposable mCompositeDisposable;

    public OpenClassListPresenter(OpenClassListContract.View view) {
        mView = view;
        mCompositeDisposable = new CompositeDisposable();
    }

    /**
     * Calls the same list endpoint as getPopCourseList, with the type fixed to "video" and both
     * filters passed as empty strings, but hands the result to renderClassifyIndex instead.
     */
    @Override
    public void getClassifyIndex() {
        if (mView == null) {
            return;
        }
        // The indicator is turned on before subscribing, and both consumers below turn it off, so
        // it closes on success, on a server error and on an exception alike.
        mView.showLoadingView(true);
        // 订阅接口
        Disposable disposable = ApiManage.getInstance().getService(ApiService.class).getOpenClassList("video", "", "")
                .subscribeOn(Schedulers.io())             //网络请求在IO线程
                .observeOn(AndroidSchedulers.mainThread())//处理结果在主线程
                .subscribe(new Consumer<Http<CourseVideo>>() {
                    //设置观察者接收网络请求到的数据
                    @Override
                    public void accept(Http<CourseVideo> http) throws Exception {
                        mView.showLoadingView(false);
                        // A response whose code differs from ApiConstant.SUCCESS still arrives in
                        // this consumer rather than the error one, so the server's message is
                        // shown instead of data.
                        if (http.getCode() == ApiConstant.SUCCESS) {
                            mView.renderClassifyIndex(http.getData());
                        } else { //请求错误
                            mView.showErrorMsg(http.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    //设置观察者接收网络请求过程中如果出错了的回掉
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Transport or parsing failures land here, and the Throwable's message,
                        // which may be null, is what the view is given.
                        mView.showLoadingView(false);
                        mView.showErrorMsg(e.getMessage());
                    }
                });

        // 将订阅对象添加到订阅关系管理
        mCompositeDisposable.add(disposable);
    }


    /**
     * Same flow as getClassifyIndex, but catId and subjectId are forwarded to the list endpoint
     * and the result goes to renderPopCourseList.
     */
    @Override
    public void getPopCourseList(String catId, String subjectId) {
        if (mView == null) {
            return;
        }
        mView.showLoadingView(true);
        // 订阅接口
        Disposable disposable = ApiManage.getInstance().getService(ApiService.class).getOpenClassList("video", catId, subjectId)
                .subscribeOn(Schedulers.io())             //网络请求在IO线程
                .observeOn(AndroidSchedulers.mainThread())//处理结果在主线程
                .subscribe(new Consumer<Http<CourseVideo>>() {
                    //设置观察者接收网络请求到的数据
                    @Override
                    public void accept(Http<CourseVideo> http) throws Exception {
                        mView.showLoadingView(false);
                        if (http.getCode() == ApiConstant.SUCCESS) {
                            mView.renderPopCourseList(http.getData());
                        } else { //请求错误
                            mView.showErrorMsg(http.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    //设置观察者接收网络请求过程中如果出错了的回掉
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mView.showLoadingView(false);
                        mView.showErrorMsg(e.getMessage());
                    }
                });

        // 将订阅对象添加到订阅关系管理
        mCompositeDisposable.add(disposable);
    }

    /**
     * Uses a separate endpoint, getOpenClassNewList, with the same three arguments as
     * getPopCourseList, and sends results to renderNewCourseList.
     */
    @Override
    public void getNewCourseList(String catId, String subjectId) {
        if (mView == null) {
            return;
        }
        mView.showLoadingView(true);
        // 订阅接口
        Disposable disposable = ApiManage.getInstance().getService(ApiService.class).getOpenClassNewList("video", catId, subjectId)
                .subscribeOn(Schedulers.io())             //网络请求在IO线程
                .observeOn(AndroidSchedulers.mainThread())//处理结果在主线程
                .subscribe(new Consumer<Http<CourseVideo>>() {
                    //设置观察者接收网络请求到的数据
                    @Override
                    public void accept(Http<CourseVideo> http) throws Exception {
                        mView.showLoadingView(false);
                        if (http.getCode() == ApiConstant.SUCCESS) {
                            mView.renderNewCourseList(http.getData());
                        } else { //请求错误
                            mView.showErrorMsg(http.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    //设置观察者接收网络请求过程中如果出错了的回掉
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mView.showLoadingView(false);
                        mView.showErrorMsg(e.getMessage());
                    }
                });

        // 将订阅对象添加到订阅关系管理
        mCompositeDisposable.add(disposable);
    }

    /**
     * Reads history locally rather than over the network, and shows no loading indicator for it.
     */
    @Override
    public void getRecentWatchList() {
        if (mView == null) {
            return;
        }
        // 从数据库中取出最近观看记录
        Disposable disposable = Flowable
                .create(new FlowableOnSubscribe<List<OpenClassHistory>>() {
                    @Override
                    public void subscribe(FlowableEmitter<List<OpenClassHistory>> emitter) {
                        // The history lookup is keyed by the logged-in user's username; with no
                        // login the key is null, and that null is passed to the database helper as
                        // it is.
                        String userId = UserManager.getInstance().isLogin() ?
                                UserManager.getInstance().getUser().username : null;
                        // If this read throws, Flowable.create routes the exception to the error
                        // consumer below, which ignores it, so the view is simply not updated.
                        List<OpenClassHistory> openClassHistories = BooksDbHelper
                                .getInstance(C.get())
                                .getOpenClassHistory(userId);
                        // One list is emitted and then the stream completes, so the BUFFER
                        // backpressure strategy never holds more than that single item.
                        emitter.onNext(openClassHistories);
                        emitter.onComplete();
                    }
                }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())             // 在IO线程读取数据库
                .observeOn(AndroidSchedulers.mainThread())// 主线程来处理数据
                .subscribe(new Consumer<List<OpenClassHistory>>() {
                    //接收数据库中读取到的记录
                    @Override
                    public void accept(List<OpenClassHistory> openClassHistories) throws Exception {
                        mView.renderRecentHistory(openClassHistories);
                    }
                }, new Consumer<Throwable>() {
                    //读取出错时忽略
                    @Override
                    public void accept(Throwable e) throws Exception {
                    }
                });

        // 将订阅对象添加到订阅关系管理
        mCompositeDisposable.add(disposable);
    }

    /**
     * Nothing loads automatically; the view must call the request methods itself.
     */
    @Override
    public void subscribe() {

    }


    /**
     * clear() disposes every pending subscription but, unlike dispose(), leaves the container
     * usable, so this presenter can issue new requests afterwards.
     */
    @Override
    public void unsubscribe() {
        mCompositeDisposable.clear();
    }
}
