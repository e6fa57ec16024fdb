package com.jalsavan.textbooktv.data;

/**
 * 教材出版社（tv/textbookPubList 返回）；字段随读取它的页面一起补上
 */
public class Publisher {
}
