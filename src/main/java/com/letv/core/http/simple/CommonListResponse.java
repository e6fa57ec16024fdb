/*
 * Response bean whose data is a list of T, on top of what LetvBaseBean carries; setData keeps the
 * list reference it is given.
 */
package com.letv.core.http.simple;

import com.letv.coresdk.http.bean.LetvBaseBean;

import java.util.List;

/**
 * data字段为列表的通用返回
 */
public class CommonListResponse<T> extends LetvBaseBean<T> {

    private static final long serialVersionUID = 1L;

    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
