/*
 * Gson model pairing a list of category entries with one nested page of courses under the key hot.
 */
package com.jalsavan.textbooktv.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 公开课列表（openClass/list、openClass/newOnline 返回）：分类与一页课程
 */
public class CourseVideo {

    @SerializedName("classifyList")
    private List<Classify> classifyList;
    @SerializedName("hot")
    private CourseList hot;

    public List<Classify> getClassifyList() {
        return classifyList;
    }

    public CourseList getHot() {
        return hot;
    }

    /**
     * Category entry with an id and a display name; unlike the enclosing model it has setters, so
     * callers can build or edit entries themselves.
     */
    public static class Classify {
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
