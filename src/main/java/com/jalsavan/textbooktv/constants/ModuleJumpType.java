/*
 * Integer module codes that identify jump targets, grouped inside an annotation type.
 */
package com.jalsavan.textbooktv.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention keeps only the constants after compilation. The values are sparse (8 to 10, 20
 * to 22, 26, 27, 33), so they can't index an array. Both 27 and 33 carry out-class-list comments
 * yet stay distinct codes.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ModuleJumpType {
    // 外教课跳转
    int OUT_CLASS_MODULE = 9;

    // 云教材 module= 8
    int TEXTBOOK_MODULE = 8;

    // 公开课 module = 10
    int OPEN_CLASS_MODULE = 10;

    // 梳理为跳转到公开课会员页面
    int OPEN_CLASS_VIP = 20;

    // 公开课分类
    int OPEN_CLASS_CLASSIFY = 21;

    // 全部分类
    int OPEN_ALL_CLASSIFY = 22;

    // 公开课列表
    int SERIES_OPEN_CLASS = 26;

    // 外课列表
    int SERIES_OUT_CLASS = 27;

    // 外课列表
    int OUTCLASS_LIST = 33;
}
