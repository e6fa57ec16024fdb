/*
 * Describes one video episode: Gson parses it from JSON, a list shows it as a multi-type item, it
 * sorts by its sort value, and Android passes it between components as a Parcelable. JSON-mapped
 * fields sit beside local state such as play, selection, download and delete-view flags and a
 * local file path. equals and hashCode use only openClassId and id, while compareTo uses sort. As
 * a result, equal items can compare nonzero, and items with the same sort compare as zero without
 * being equal.
 */
package com.jalsavan.textbooktv.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.belnevia.base.utils.StringUtil;
import com.google.gson.annotations.SerializedName;

public class VideoModel implements Parcelable,Comparable<VideoModel>, MultiItemEntity {

    @SerializedName("id")
    private int id = -1;
    @SerializedName("type")
    private String type;
    @SerializedName("name")
    private String name;
    @SerializedName("resUrl")
    private String resUrl = "";
    @SerializedName("duration")
    private int duration;
    @SerializedName("isTry")
    private boolean isTry;
    @SerializedName("coverImage")
    private String coverImage = "";

    @SerializedName("otherCDN")
    private boolean otherCDN = false;

    /**
     * Has no SerializedName, so Gson looks for a JSON key named openClassId, and without one the
     * field stays -1.
     */
    private int openClassId = -1;
    private boolean isPlaying;
    private boolean isSelect;
    @SerializedName("sort")
    private int sort;

    /**
     * Starts at -1 and is carried through the parcel along with position and filePath.
     */
    private int downloadId = -1;
    private int position;

    private boolean isShowDeleteView;

    private String filePath = "";

    @SerializedName("commentCount")
    private int commentCount;

    @SerializedName("parentId")
    private String parentId = "";
    @SerializedName("childId")
    private String childId = "";

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isShowDeleteView() {
        return isShowDeleteView;
    }

    public void setShowDeleteView(boolean showDeleteView) {
        isShowDeleteView = showDeleteView;
    }

    public boolean isOtherCDN() {
        return otherCDN;
    }

    public void setOtherCDN(boolean otherCDN) {
        this.otherCDN = otherCDN;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public int getOpenClassId() {
        return openClassId;
    }

    public void setOpenClassId(int openClassId) {
        this.openClassId = openClassId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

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

    /**
     * Returns an empty string when the stored URL is empty. Otherwise it passes the stored value
     * through StringUtil.URLEncode on every call, so the field itself is never changed and
     * writeToParcel sends the raw value.
     */
    public String getResUrl() {
        if (StringUtil.isEmpty(resUrl)){
            return "";
        }else {
            return StringUtil.URLEncode(resUrl);
        }
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isIsTry() {
        return isTry;
    }

    public void setIsTry(boolean isTry) {
        this.isTry = isTry;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public VideoModel() {
    }

    /**
     * Reads in the order writeToParcel wrote, which starts with otherCDN and differs from the
     * declaration order. isPlaying, isSelect and isShowDeleteView are not in the parcel, so a copy
     * rebuilt here has all three false.
     */
    protected VideoModel(Parcel in) {
        otherCDN = in.readByte() != 0;
        openClassId = in.readInt();
        type = in.readString();
        id = in.readInt();
        name = in.readString();
        resUrl = in.readString();
        duration = in.readInt();
        isTry = in.readByte() != 0;
        coverImage = in.readString();
        sort = in.readInt();
        downloadId = in.readInt();
        position = in.readInt();
        filePath = in.readString();
        commentCount = in.readInt();
        parentId = in.readString();
        childId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (otherCDN ? 1 : 0));
        dest.writeInt(openClassId);
        dest.writeString(type);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(resUrl);
        dest.writeInt(duration);
        dest.writeByte((byte) (isTry ? 1 : 0));
        dest.writeString(coverImage);
        dest.writeInt(sort);
        dest.writeInt(downloadId);
        dest.writeInt(position);
        dest.writeString(filePath);
        dest.writeInt(commentCount);
        dest.writeString(parentId);
        dest.writeString(childId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoModel> CREATOR = new Creator<VideoModel>() {
        @Override
        public VideoModel createFromParcel(Parcel in) {
            return new VideoModel(in);
        }

        @Override
        public VideoModel[] newArray(int size) {
            return new VideoModel[size];
        }
    };


    /**
     * Only openClassId and id decide equality, so two objects with the same pair are equal even
     * when their name, sort, play state or selection state differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VideoModel that = (VideoModel) o;

        if (openClassId != that.openClassId) return false;
        if (id != that.id) return false;

        return true;
    }

    /**
     * Combines the same two fields that equals uses, which keeps hash-based sets and maps
     * consistent with equals. For example, openClassId 2 and id 7 give 2*31+7 = 69.
     */
    @Override
    public int hashCode() {
        int result = this.openClassId;
        result = result * 31 + this.id;
        return result;
    }

    /**
     * Sorts ascending by sort. An item with sort 3 compared against one with sort 5 returns -2, so
     * the first comes earlier in a sorted list.
     */
    @Override
    public int compareTo(@NonNull VideoModel m) {
        return this.sort - m.sort;
    }


    /**
     * The list adapter's view type is the hash of the type string, so items with equal type share
     * a layout. type must be non-null here, or the call throws NullPointerException.
     */
    @Override
    public int getItemType() {
        return this.type.hashCode();
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }
}
