package com.jalsavan.textbooktv.data;

/**
 * 公开课课程（tv/videoSearch、课程推荐返回）；字段随读取它的页面一起补上
 */
public class Course {
}
