/*
 * Gson model holding one flag read from the key isFree; it stays false when the key is absent.
 */
package com.jalsavan.textbooktv.data;

import com.google.gson.annotations.SerializedName;

/**
 * 商品简要信息（production/detailSimple 返回）
 */
public class SimpleProduction {
    @SerializedName("isFree")
    private boolean isFree;//是否可以0元解锁

    public boolean isFree() {
        return isFree;
    }
}
