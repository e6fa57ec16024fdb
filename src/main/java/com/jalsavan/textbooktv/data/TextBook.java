package com.jalsavan.textbooktv.data;

/**
 * 课本（tv/textbookList、tv/search 返回）；字段随读取它的页面一起补上
 */
public class TextBook {
}
