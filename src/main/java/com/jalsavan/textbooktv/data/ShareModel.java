package com.jalsavan.textbooktv.data;

/**
 * 课程分享信息（VideoDetailsModel.shareModel）；字段随读取它的页面一起补上
 */
public class ShareModel {
}
