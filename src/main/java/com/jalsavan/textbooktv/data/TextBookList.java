/*
 * Holds two independent TextBook lists, cn and en, behind plain getters and setters; nothing is
 * copied, and either list may stay null.
 */
package com.jalsavan.textbooktv.data;

import java.util.List;

/**
 * 教材列表数据对象
 */

public class TextBookList {
    private List<TextBook> cn;//同步教材
    private List<TextBook> en;//当年考试

    public List<TextBook> getCn() {
        return cn;
    }

    public void setCn(List<TextBook> cn) {
        this.cn = cn;
    }

    public List<TextBook> getEn() {
        return en;
    }

    public void setEn(List<TextBook> en) {
        this.en = en;
    }
}
