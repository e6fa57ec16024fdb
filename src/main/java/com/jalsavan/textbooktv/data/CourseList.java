/*
 * Gson model holding one page of courses under the key list; getList returns null if the key was
 * absent.
 */
package com.jalsavan.textbooktv.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 一页课程（CourseVideo.hot）
 */
public class CourseList {

    @SerializedName("list")
    private List<Course> list;

    public List<Course> getList() {
        return list;
    }
}
