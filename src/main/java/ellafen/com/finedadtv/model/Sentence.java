/*
 * Represents one sentence of a lesson, with its timing, coordinate strings, bilingual text and
 * audio, and moves between Android components as a Parcel. Sentences sort by lesson id and then by
 * numeric begin time. Equality and hashing rely only on sentenceId and lessonId, so sets and maps
 * treat two sentences with the same pair as one.
 */
package ellafen.com.finedadtv.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * 句子
 */

public class Sentence implements Parcelable,Comparable<Sentence>  {
    /**
     * 句子唯一标识
     */
    public int sentenceId;
    /**
     * 课程种类id
     */
    public int kindId;
    /**
     * 开始时间
     */
    public String beginTime;
    /**
     * 结束时间
     */
    public String endTime;
    public String startX;
    public String startY;
    public String endX;
    public String endY;
    /**
     * 英文
     */
    public String displayEn;
    /**
     * 中文
     */
    public String displayCn;
    public String choice;
    public String solution;
    /**
     * 课程Id
     */
    public String lessonId;
    public String audioUrl;
    /**
     * 页码
     */
    public int pageNo;

    /**
     * Reads in the same order writeToParcel writes, with pageNo last.
     */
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
     * Precondition: both beginTime values must parse as decimal numbers, or parseDouble throws,
     * and this lessonId must be non-null. Numeric parsing means that within one lesson "9" sorts
     * before "10", which a plain string compare would reverse.
     */
    @Override
    public int compareTo(@NonNull Sentence o) {
        // 同一课程按开始时间排序，否则按课程Id排序
        double v1 = Double.parseDouble(beginTime);
        String lid1 = lessonId;
        double v2 = Double.parseDouble(o.beginTime);
        String lid2 = o.lessonId;

        // Across lessons the ids compare as strings, so lesson "10" sorts before lesson "2".
        return lid1.equals(lid2) ?
                Double.compare(v1,v2) : lid1.compareTo(lid2);
    }

    @Override
    public boolean equals(Object obj) {
        //如果是同一个对象返回true，反之返回false
        if(this == obj){
            return true;
        }

        //判断obj是否为空，如果为空返回false
        if(obj == null ||
                //判断this.getClass()和obj.getClass()是否相同，不同则返回false
                this.getClass() != obj.getClass()){
            return false;
        }
        Sentence s = (Sentence) obj;
        // Text and timing play no part; only the id and lesson decide equality.
        if (sentenceId != s.sentenceId) return false;

        // Null-safe: two null lessonIds count as equal.
        return lessonId != null ? lessonId.equals(s.lessonId) : s.lessonId == null;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals checks, so equal sentences land in the same
        // hash bucket; for example, sentenceId 3 with a null lessonId hashes to 31 * 3 + 0 = 93.
        int result = sentenceId;
        result = 31 * result + (lessonId != null ? lessonId.hashCode() : 0);
        return result;
    }
}
