package com.jalsavan.textbooktv.data;

/**
 * 公开课列表（openClass/list、openClass/newOnline 返回）；字段随读取它的页面一起补上
 */
public class CourseVideo {
}
