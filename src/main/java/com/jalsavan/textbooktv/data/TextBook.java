/*
 * Textbook record deserialised by Gson, carrying ids, cover, product, grade, purchase state, and
 * super-VIP and free flags; the id may arrive under either id or bookId.
 */
package com.jalsavan.textbooktv.data;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * 课本（tv/textbookList、tv/search 返回）；书架按年级学期排序
 */
public class TextBook implements Comparable<TextBook> {
    @SerializedName(value = "id", alternate = "bookId")
    private String id;
    private String publishingId;
    private String subjectId;
    private String bookName;
    private String coverImageUrl;
    private int productionId;
    private int gradeId;//年级学期
    private Recover recover;//购买/解锁状态
    private boolean superVip;//超级VIP可解锁
    @SerializedName("isFree")
    private boolean isFree;

    public String getId() {
        return id;
    }

    public String getPublishingId() {
        return publishingId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public int getProductionId() {
        return productionId;
    }

    public Recover getRecover() {
        return recover;
    }

    public boolean isSuperVip() {
        return superVip;
    }

    public boolean isFree() {
        return isFree;
    }

    @Override
    public int compareTo(@NonNull TextBook o) {
        // Orders by gradeId ascending, then by id as text; String.valueOf turns a null id into
        // "null", so the comparison does not throw. Grade 3 sorts before grade 5 whatever the ids
        // are, and at equal grades "10" sorts before "9" because the text is compared character by
        // character.
        return gradeId != o.gradeId ? Integer.compare(gradeId, o.gradeId) : String.valueOf(id).compareTo(String.valueOf(o.id));
    }
}
