/*
 * Adapts NoHttp's response callbacks to the app's HttpListener, adding an optional blocking
 * progress dialog and a toast for each failure. The constructor builds the dialog only when a
 * context is given and isLoading is true. onStart shows the dialog and onFinish dismisses it.
 * onSucceed and onFailed forward the request id and response to the callback, and onFailed first
 * picks a message from the exception type.
 */
package ellafen.com.finedadtv.nohttp;

import ellafen.com.finedadtv.R;
import ellafen.com.finedadtv.commutils.ToastUtil;
import ellafen.com.finedadtv.view.CustomProgressDialog;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.NotFoundCacheError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.net.ProtocolException;

/**
 * 异步请求返回监听封装.
 *
 */
public class HttpResponseListener<T> implements OnResponseListener<T> {

    private FragmentActivity context;

    private Request<?> mRequest;
    private HttpListener<T> callback;

    private CustomProgressDialog mWaitDialog;

    private boolean isLoading;

    /**
     * isCancel sets whether the back key can close the dialog; isLoading decides whether a dialog
     * is built and later shown at all.
     */
    public HttpResponseListener(FragmentActivity context,Request<?> mRequest,HttpListener<T> callback,boolean isCancel,boolean isLoading){
        this.context = context;
        this.mRequest = mRequest;

        if(context!=null&&isLoading){
            if(mWaitDialog==null){
                mWaitDialog = showProgressDialogs(context);
                mWaitDialog.setCancelable(isCancel);
            }
        }

        this.callback = callback;
        this.isLoading = isLoading;
    }


    @Override
    public void onStart(int what) {

        // Showing is skipped for a finishing activity, whose window may no longer accept a dialog.
        if (isLoading && mWaitDialog != null &&
                !mWaitDialog.isShowing() &&
                context != null && !context.isFinishing())
            mWaitDialog.show();
    }

    @Override
    public void onFinish(int what) {
        if (isLoading && mWaitDialog != null && mWaitDialog.isShowing()) {
            try {
                mWaitDialog.dismiss();
            } catch (Exception e) {
            } finally {
                // Clearing the reference in finally means a later onStart on this listener finds
                // no dialog and shows nothing, so each listener drives its dialog only once.
                mWaitDialog = null;
            }
        }
    }

    @Override
    public void onSucceed(int what, Response<T> response) {
        int responseCode = response.getHeaders().getResponseCode();
        if(responseCode > 400){
        }

        // 回调对象处理
        if (callback != null) callback.onSucceed(what, response);
    }

    @Override
    public void onFailed(int what, Response<T> response) {
        Exception exception = response.getException();
        // 判断网络断开
        if (exception instanceof NetworkError) {
            ToastUtil.showShortToast("请检查网络...");
        }
        // 请求超时
        else if (exception instanceof TimeoutError) {
            ToastUtil.showShortToast("请求超时，网络不好或者服务器不稳定...");
        }
        // 未发现指定服务器
        else if (exception instanceof UnKnownHostError) {
            ToastUtil.showShortToast("未发现指定服务器...");
        }
        // URL错误
        else if (exception instanceof URLError) {
            ToastUtil.showShortToast("URL错误...");
        }
        // 没有发现缓存
        else if (exception instanceof NotFoundCacheError) {
            ToastUtil.showShortToast("没有发现缓存...");
        }
        // 系统不支持的请求方式
        else if (exception instanceof ProtocolException) {
            ToastUtil.showShortToast("系统不支持的请求方式...");
        }
        // 未知的错误
        else {
            ToastUtil.showShortToast("未知错误...");
        }

        Logger.e("错误：" + exception.getMessage());

        // 回调对象处理
        if (callback != null) callback.onFailed(what, response);
    }
    /**
     * Builds the dialog but does not show it. Touches outside it never dismiss it, and back-key
     * cancelling is left to the caller.
     */
    public  static CustomProgressDialog showProgressDialogs(Context context){
        CustomProgressDialog dialog = new CustomProgressDialog(context,R.layout.layout_dialog_progressbar, R.style.Theme_dialog);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

}
