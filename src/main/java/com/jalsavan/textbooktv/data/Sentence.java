/*
 * Holds one entry of a lesson (timing, on-page coordinates, texts, choices and solution) in public
 * fields that callers set directly. It is parceled with one fixed field order shared by
 * writeToParcel and the Parcel constructor. Sorting goes by lessonId, then by numeric start time.
 * Equality and hashing use sentenceId plus lessonId.
 */
package com.jalsavan.textbooktv.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class Sentence implements Parcelable, Comparable<Sentence> {

    public int sentenceId;
    public int kindId;//0听力,1单选,2多选,3判断,4填空,5填表,6看图,7排序
    /**
     * Kept as text but must parse as a double, e.g. "12.5", whenever sentences are compared.
     */
    public String beginTime;
    public String endTime;
    public String startX;
    public String startY;
    public String endX;
    public String endY;
    public String displayEn;//英文
    public String displayCn;//中文
    public String choice;//选项(JsonArray)
    public String solution;//答案(JsonArray)
    public String lessonId;
    public String audioUrl;
    public int pageNo;

    protected Sentence(Parcel in) {
        sentenceId = in.readInt();
        kindId = in.readInt();
        beginTime = in.readString();
        endTime = in.readString();
        startX = in.readString();
        startY = in.readString();
        endX = in.readString();
        endY = in.readString();
        displayEn = in.readString();
        displayCn = in.readString();
        choice = in.readString();
        solution = in.readString();
        lessonId = in.readString();
        audioUrl = in.readString();
        pageNo = in.readInt();
    }

    public static final Creator<Sentence> CREATOR = new Creator<Sentence>() {
        @Override
        public Sentence createFromParcel(Parcel in) {
            return new Sentence(in);
        }

        @Override
        public Sentence[] newArray(int size) {
            return new Sentence[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sentenceId);
        dest.writeInt(kindId);
        dest.writeString(beginTime);
        dest.writeString(endTime);
        dest.writeString(startX);
        dest.writeString(startY);
        dest.writeString(endX);
        dest.writeString(endY);
        dest.writeString(displayEn);
        dest.writeString(displayCn);
        dest.writeString(choice);
        dest.writeString(solution);
        dest.writeString(lessonId);
        dest.writeString(audioUrl);
        dest.writeInt(pageNo);
    }

    /**
     * Compares lessonId as text, then beginTime as a number: lesson "10" sorts before lesson "9",
     * while within one lesson "9.5" comes before "10". Both beginTimes are parsed first, so a null
     * or non-numeric one throws even when the lessons differ, and a null lessonId on either side
     * throws NullPointerException.
     */
    @Override
    public int compareTo(@NonNull Sentence y) {
        double x1 = Double.parseDouble(this.beginTime);
        String x2 = this.lessonId;
        double y1 = Double.parseDouble(y.beginTime);
        String y2 = y.lessonId;
        if (x2.equals(y2)) {
            return Double.compare(x1, y1);
        }
        return x2.compareTo(y2);
    }

    /**
     * Matches on sentenceId and lessonId, with two null lessonIds counting as equal; timing and
     * text are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Sentence sentence = (Sentence) o;

        if (sentenceId != sentence.sentenceId) return false;
        return lessonId != null ? lessonId.equals(sentence.lessonId) : sentence.lessonId == null;
    }

    /**
     * Combines the same two fields as equals; for example, sentenceId 3 with a null lessonId gives
     * 31*3+0 = 93.
     */
    @Override
    public int hashCode() {
        int result = sentenceId;
        result = 31 * result + (lessonId != null ? lessonId.hashCode() : 0);
        return result;
    }
}
