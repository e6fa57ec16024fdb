/*
 * Drives the book detail screen: each request shows loading, runs an RxJava stream on the io
 * scheduler, then on the main thread hides loading and passes the result to one view callback.
 * Every request path shares one CompositeDisposable and clears it before subscribing, so a new
 * request cancels the previous one. getOrderInfo routes to one of four channel-specific order
 * requests based on the app metadata, and calls the view's officialPay if none matches. Any stream
 * error hides loading and reports the throwable's message through showError. unsubscribe uses
 * clear rather than dispose, so the presenter can still start requests afterwards.
 */
package ellafen.com.finedadtv.ui.presenter;

import ellafen.com.finedadtv.bean.CooCaaPayBean;
import ellafen.com.finedadtv.bean.DBPayBean;
import ellafen.com.finedadtv.bean.Http;
import ellafen.com.finedadtv.bean.LeshiAppPayBean;
import ellafen.com.finedadtv.bean.MiPayBean;
import ellafen.com.finedadtv.commutils.C;
import ellafen.com.finedadtv.commutils.DeviceUtils;
import ellafen.com.finedadtv.manager.PayManager;
import ellafen.com.finedadtv.model.BookDetail;
import ellafen.com.finedadtv.repository.TextBookRepository;
import ellafen.com.finedadtv.ui.contract.BookDetailContract;

import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class BookDetailPresenter implements BookDetailContract.Presenter {

    private final TextBookRepository mBookRepository;
    private final BookDetailContract.View mView;
    /**
     * Holds the subscription of the latest request; every request clears it first, so at most one
     * stream is live at a time.
     */
    private final CompositeDisposable compositeDisposable;

    public BookDetailPresenter(TextBookRepository bookRepository, BookDetailContract.View view) {
        mBookRepository = bookRepository;
        mView = view;
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void unsubscribe() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    @Override
    public void getBookDetail(String bookid, String bookVersionId) {
        // Without a repository the call returns silently, with no loading indicator and no error
        // callback.
        if (mBookRepository==null){
            return;
        }
        // Clearing cancels any request still running, including an order or unlock request, whose
        // callbacks then never fire.
        compositeDisposable.clear();
        mView.showLoading();
        // The request runs on the io scheduler and its result comes back on the main thread, where
        // the view methods are called.
        Disposable disposable=mBookRepository.getBookDetail(bookid,bookVersionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BookDetail>() {
                    @Override
                    public void accept(BookDetail bookDetail) throws Exception {
                        renderData(bookDetail);
                    }
        },new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Loading is hidden before the error is shown, matching the success path; the
                // message passed on may be null if the throwable has none.
                mView.hideLoading();
                mView.showError(throwable.getMessage());
            }
        });
        compositeDisposable.add(disposable);
    }

    @Override
    public void getOrderInfo(String bookVersionId, String payType, String bookId) {
        //乐视平台
        if (TextUtils.equals("leshiapp",DeviceUtils.getAppMetaData(C.get()))){
            getLSPayInfo(bookVersionId,payType,bookId,DeviceUtils.getAppMetaData(C.get()));
            return;
        }
        //当贝
        if (TextUtils.equals("DBAL",DeviceUtils.getAppMetaData(C.get()))||
                TextUtils.equals("dalsaria",DeviceUtils.getAppMetaData(C.get()))){
            getDBPayInfo(bookVersionId,payType,bookId,DeviceUtils.getAppMetaData(C.get()));
            return;
        }
        //coocaa
        if (TextUtils.equals("coocaa",DeviceUtils.getAppMetaData(C.get()))){
            getCooCaaPayInfo(bookVersionId,payType,bookId,DeviceUtils.getAppMetaData(C.get()));
            return;
        }
        //小米
        if (TextUtils.equals("XiaoMi",DeviceUtils.getAppMetaData(C.get()))){
            getMiPayInfo(bookVersionId,payType,bookId,DeviceUtils.getAppMetaData(C.get()));
            return;
        }
        //不是上述平台，调用官方支付流程
        mView.officialPay();
    }

    @Override
    public void freeUnlock(int id) {
        compositeDisposable.clear();
        mView.showLoading();
        Disposable disposable=PayManager.getInstance().freeUnlock(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Http>() {
            @Override
            public void accept(Http http) throws Exception {
                renderUnlockResult(http.getCode(),http.getMessage());
            }
        },new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.hideLoading();
                mView.showError(throwable.getMessage());
            }
        });
        compositeDisposable.add(disposable);
    }

    /**
     * 小米支付
     */
    private void getMiPayInfo(String bookVersionId, String payType, String bookId,String channel) {
        compositeDisposable.clear();
        mView.showLoading();
        Disposable disposable=PayManager.getInstance()
                .getMiOrder(bookVersionId,payType,bookId,DeviceUtils.getUserCode(),channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MiPayBean>() {
                    @Override
                    public void accept(MiPayBean bean) throws Exception {
                        renderMiPayOrder(bean);
                    }
                },new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.hideLoading();
                mView.showError(throwable.getMessage());
            }
        });

        compositeDisposable.add(disposable);
    }

    /**
     * coocaa支付
     */
    private void getCooCaaPayInfo(String bookVersionId, String payType, String bookId,String channel) {
        compositeDisposable.clear();
        mView.showLoading();
        Disposable disposable=PayManager.getInstance()
                .getCoocaaOrder(bookVersionId,payType,bookId,DeviceUtils.getUserCode(),channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CooCaaPayBean>() {
                    @Override
                    public void accept(CooCaaPayBean bean) throws Exception {
                        renderCoocaaPayOrder(bean);
                    }
                },new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.hideLoading();
                mView.showError(throwable.getMessage());
            }
        });

        compositeDisposable.add(disposable);
    }

    /**
     * 当贝支付
     */
    private void getDBPayInfo(String bookVersionId, String payType, String bookId,String channel) {
        compositeDisposable.clear();
        mView.showLoading();
        Disposable disposable=PayManager.getInstance()
                .getDBOrder(bookVersionId,payType,bookId,DeviceUtils.getUserCode(),channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DBPayBean>() {
                    @Override
                    public void accept(DBPayBean bean) throws Exception {
                        renderDbOrder(bean);
                    }
                },new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.hideLoading();
                mView.showError(throwable.getMessage());
            }
        });

        compositeDisposable.add(disposable);
    }

    /**
     * 乐视支付
     */
    private void getLSPayInfo(String bookVersionId, String payType, String bookId,String channel) {
        compositeDisposable.clear();
        mView.showLoading();
        Disposable disposable=PayManager.getInstance()
                .getLsOrder(bookVersionId,payType,bookId,DeviceUtils.getUserCode(),channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LeshiAppPayBean>() {
                    @Override
                    public void accept(LeshiAppPayBean bean) throws Exception {
                        renderLsPayOrder(bean);
                    }
                },new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.hideLoading();
                mView.showError(throwable.getMessage());
            }
        });

        compositeDisposable.add(disposable);
    }


    /**
     * 渲染数据
     */
    private void renderData(BookDetail data) {
        // Every success path hides loading before handing over its data, so the indicator is
        // already gone when the view callback runs.
        mView.hideLoading();
        mView.renderBookDetail(data);
    }

    /**
     * 渲染小米支付数据
     */
    private void renderMiPayOrder(MiPayBean data) {
        mView.hideLoading();
        mView.miPay(data);
    }

    /**
     * 渲染当贝支付数据
     */
    private void renderDbOrder(DBPayBean data) {
        mView.hideLoading();
        mView.dbPay(data);
    }

    /**
     * 渲染coocaa支付数据
     */
    private void renderCoocaaPayOrder(CooCaaPayBean data) {
        mView.hideLoading();
        mView.cooCaaPay(data);
    }

    /**
     * 渲染乐视支付数据
     */
    private void renderLsPayOrder(LeshiAppPayBean data) {
        mView.hideLoading();
        mView.lsPAY(data);
    }

    private void renderUnlockResult(int code, String toast) {
        // The int code and the message are passed through unchanged; the code is not checked here.
        mView.hideLoading();
        mView.freeUnlock(code,toast);
    }
}
