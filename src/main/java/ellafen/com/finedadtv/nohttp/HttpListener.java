package ellafen.com.finedadtv.nohttp;

import com.yanzhenjie.nohttp.rest.Response;

/**
 * 请求返回到Activity/Fragment的监听。
 */
public interface HttpListener<T> {

    /**
     * 成功.
     */
    void onSucceed(int what, Response<T> response);

    /**
     * 失败.
     */
    void onFailed(int what, Response<T> response);

}
