/*
 * Publisher record with an id, a name, a display alias and a sort key; natural ordering uses only
 * sort, so sorting puts lower sort values first.
 */
package com.jalsavan.textbooktv.data;

import android.support.annotation.NonNull;

/**
 * 教材出版社（tv/textbookPubList 返回），按 sort 排序
 */
public class Publisher implements Comparable<Publisher> {
    private String id;
    private String name;
    private String alias;//显示的版本名
    private int sort;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public int compareTo(@NonNull Publisher o) {
        // Integer.compare cannot overflow the way subtraction could, and equal sort values compare
        // as 0, which keeps their relative order under a stable sort.
        return Integer.compare(sort, o.sort);
    }
}
