/*
 * Response bean carrying a single data value of type T alongside the fields inherited from
 * LetvBaseBean.
 */
package com.letv.core.http.simple;

import com.letv.coresdk.http.bean.LetvBaseBean;

/**
 * 带data字段的通用返回
 */
public class CommonResponse<T> extends LetvBaseBean<T> {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
