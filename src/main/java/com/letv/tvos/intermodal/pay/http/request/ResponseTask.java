/*
 * Base for the pay API requests. parseResponse runs parse, then validate, and throws when validate
 * rejects the bean, so the caller gets either an accepted bean or an exception. The debug flag
 * comes from CoinConfig.
 */
package com.letv.tvos.intermodal.pay.http.request;

import android.content.Context;

import com.letv.core.http.request.TimeoutRequest;
import com.letv.coresdk.http.bean.LetvBaseBean;
import com.letv.coresdk.request.RequestCallback;
import com.letv.tvos.intermodal.pay.config.CoinConfig;

public abstract class ResponseTask<T> extends TimeoutRequest {

    public ResponseTask(Context context, RequestCallback requestCallback) {
        super(context, requestCallback);
    }

    /**
     * Null is rejected, as is a bean that reports success without valid data. A failed response
     * passes, so its error reaches the caller.
     */
    private boolean isResponseValid(LetvBaseBean<T> baseBean) {
        if (baseBean == null) {
            return false;
        }
        if (baseBean.isSuccess() && !baseBean.isDataValid()) {
            return false;
        }
        return true;
    }

    @Override
    public LetvBaseBean<T> parseResponse(String s) {
        try {
            LetvBaseBean<T> baseBean = parse(s);
            boolean isResponseValid = validate(baseBean);
            if (!isResponseValid) {
                throw new Exception("check data and data is invalid");
            }
            return baseBean;
        } catch (Throwable t) {
            // Writing throw before the call lets the compiler treat this branch as ending;
            // sneakyThrow never returns.
            throw ResponseTask.<RuntimeException>sneakyThrow(t);
        }
    }

    @Override
    protected boolean isDebugMode() {
        return CoinConfig.isDebugMode();
    }

    protected boolean validate(LetvBaseBean<T> data) {
        return isResponseValid(data);
    }

    protected LetvBaseBean<T> parse(String str) {
        return null;
    }

    // 原样抛出异常（包括受检异常），不做包装
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable t) throws E {
        throw (E) t;
    }
}
