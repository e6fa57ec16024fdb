/*
 * Lists the allowed cell type strings; with SOURCE retention the @StringDef only guides lint and
 * compile-time checks.
 */
package com.jalsavan.textbooktv.data;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({CourseCellType.NAVIGATION_3, CourseCellType.LIST_A
        , CourseCellType.GRID_B,CourseCellType.MORE})
@Retention(RetentionPolicy.SOURCE)
public @interface CourseCellType {
    String NAVIGATION_3 = "navigation_3_A_TV";
    String LIST_A = "list_A_openClass_TV";
    String GRID_B = "grid_B_openClass_TV";
    // HomeItemCourse.getItemType falls back to the hash of this value when its type is empty.
    String MORE = "more";
}
