package com.jalsavan.textbooktv.data;

/**
 * 商品简要信息（production/detailSimple 返回）；字段随读取它的页面一起补上
 */
public class SimpleProduction {
}
