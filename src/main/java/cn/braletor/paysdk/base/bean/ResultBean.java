/*
 * Generic list reply of the ad endpoints: a code and a list of T. Because T is erased, fastjson
 * must be given the element type through a TypeReference.
 */
package cn.braletor.paysdk.base.bean;

import java.util.List;

/**
 * 广告接口返回的列表
 */
public class ResultBean<T> {
    private String code;
    private List<T> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
