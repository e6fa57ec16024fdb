/*
 * Runs a keyword video search for a view. getSearchResult shows the loading indicator and sends
 * the user's text to the remote search endpoint on the IO scheduler. On the main thread it then
 * hands the returned course list, or an error message, to the view. Subscriptions collect in a
 * CompositeDisposable, which unsubscribe clears.
 */
package com.jalsavan.textbooktv.presenter;

import com.jalsavan.textbooktv.contract.OpenClassSearchContract;
import com.jalsavan.textbooktv.data.Course;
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

/**
 * desc:搜索Presenter
 */
public class OpenClassSearchPresenter implements OpenClassSearchContract.Presenter {
    private final OpenClassSearchContract.View mView;
    //每个Presenter都持有一个CompositeDisposable对象。CompositeDisposable可以移除订阅关系，防止内存泄露
    private final CompositeDisposable mCompositeDisposable;

    public OpenClassSearchPresenter(OpenClassSearchContract.View view) {
        mView = view;
        mCompositeDisposable = new CompositeDisposable();
    }

    /**
     * The input is passed through with no trimming or empty check. A newer search does not cancel
     * an older one, so overlapping calls each deliver their own result, in whatever order they
     * finish.
     */
    @Override
    public void getSearchResult(String userInput) {
        if (mView == null) {
            return;
        }
        mView.showLoadingView(true);
        // 订阅接口
        Disposable disposable = ApiManage.getInstance().getService(ApiService.class).searchVideoByKeyWord(userInput)
                .subscribeOn(Schedulers.io())             //网络请求在IO线程
                .observeOn(AndroidSchedulers.mainThread())//处理结果在主线程
                .subscribe(new Consumer<Http<List<Course>>>() {
                    //设置观察者接收网络请求到的数据
                    @Override
                    public void accept(Http<List<Course>> listHttp) throws Exception {
                        mView.showLoadingView(false);
                        // Non-success codes come through this consumer rather than the error one,
                        // so the server's message is shown in place of results.
                        if (listHttp.getCode() == ApiConstant.SUCCESS) {
                            mView.renderSearchResult(listHttp.getData());
                        } else { //请求错误
                            mView.showErrorMsg(listHttp.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    //设置观察者接收网络请求过程中如果出错了的回掉
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Network or parsing failures reach here, and the indicator is turned off
                        // before the message is shown.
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

    @Override
    public void unsubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }
}
