/*
 * Book kind codes kept as strings, so compare them with equals, never ==.
 */
package com.jalsavan.textbooktv.constants;

public interface BookType {

    // 课本
    String TEXT_BOOK = "1";

    // 绘本
    String PICTURE_BOOK = "7";
}
