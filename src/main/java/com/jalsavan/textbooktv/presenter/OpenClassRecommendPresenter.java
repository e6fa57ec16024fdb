/*
 * Fetches one page of a recommendation cell's extra course items and renders them in a view.
 * getCellMore shows the loading indicator and calls the remote service on the IO scheduler. On the
 * main thread it then passes either the data or an error message to the view. Its subscription is
 * kept in a CompositeDisposable, which unsubscribe clears.
 */
package com.jalsavan.textbooktv.presenter;

import com.jalsavan.textbooktv.contract.OpenClassRecommendContract;
import com.jalsavan.textbooktv.data.HomeItemData;
import com.jalsavan.textbooktv.remote.ApiService;
import com.belnevia.base.bean.Http;
import com.belnevia.network.ApiConstant;
import com.belnevia.network.ApiManage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * desc:公开课首页-推荐列表CellMore
 */
public class OpenClassRecommendPresenter implements OpenClassRecommendContract.Presenter {
    private final OpenClassRecommendContract.View mView;
    //每个Presenter都持有一个CompositeDisposable对象。CompositeDisposable可以移除订阅关系，防止内存泄露
    private final CompositeDisposable mCompositeDisposable;

    public OpenClassRecommendPresenter(OpenClassRecommendContract.View view) {
        mView = view;
        mCompositeDisposable = new CompositeDisposable();
    }

    /**
     * cellId and page are forwarded unchanged as strings, and paging is left to the caller. Each
     * call adds a new subscription without cancelling an earlier one.
     */
    @Override
    public void getCellMore(String cellId, String page) {
        if (mView == null) {
            return;
        }
        mView.showLoadingView(true);
        // 订阅接口
        Disposable disposable = ApiManage.getInstance().getService(ApiService.class).getCellMoreInfo(cellId, page)
                .subscribeOn(Schedulers.io())             //网络请求在IO线程
                .observeOn(AndroidSchedulers.mainThread())//处理结果在主线程
                .subscribe(new Consumer<Http<HomeItemData>>() {
                    //设置观察者接收网络请求到的数据
                    @Override
                    public void accept(Http<HomeItemData> http) throws Exception {
                        mView.showLoadingView(false);
                        // Only a code equal to ApiConstant.SUCCESS renders the list; any other
                        // code shows the server's message. The indicator is already off in both
                        // cases.
                        if (http.getCode() == ApiConstant.SUCCESS) {
                            mView.renderCourseList(http.getData());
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

    @Override
    public void subscribe() {

    }

    /**
     * clear() rather than dispose() keeps the container reusable, so getCellMore may be called
     * again after this.
     */
    @Override
    public void unsubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }
}
