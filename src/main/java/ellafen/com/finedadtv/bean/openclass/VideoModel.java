/*
 * Represents one video of an open class: Gson fills the server fields, while the fields without
 * @SerializedName hold values such as selection, playing state, position, download id and file
 * path. It is Parcelable, writing thirteen fields in a fixed order that the Parcel constructor
 * reads back. It is Comparable by sort so catalog lists can be ordered. Two videos are equal when
 * both their open class id and their id match.
 */
package ellafen.com.finedadtv.bean.openclass;

import ellafen.com.finedadtv.commutils.StringUtils;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class VideoModel  implements Parcelable,Comparable<VideoModel> {

    /**
     * The defaults of -1 for id, openClassId and downloadId, and the empty strings for resUrl,
     * coverImage and filePath, apply when an instance is built with the no-argument constructor.
     */
    @SerializedName("id")
    private int id=-1;
    @SerializedName("name")
    private String name;
    @SerializedName("resUrl")
    private String resUrl="";
    @SerializedName("duration")
    private int duration;
    @SerializedName("isTry")
    private boolean isTry;
    @SerializedName("otherCDN")
    private boolean otherCDN = false;

    private int openClassId=-1;
    @SerializedName("sort")
    private int sort;
    private String type;
    @SerializedName("coverImage")
    private String coverImage="";
    /**
     * isSelect, isPlaying and isShowDeleteView are not written to the parcel, so a parcelled copy
     * always comes back with them false.
     */
    private boolean isSelect;
    private boolean isPlaying;
    private int position;
    private int downloadId=-1;

    private boolean isShowDeleteView;
    private String filePath="";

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

    public String getResUrl() {
        // Returns resUrl passed through StringUtils.URLEncode on every call, while the field keeps
        // the stored text; writeToParcel writes the field, not this result.
        return StringUtils.URLEncode(resUrl);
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

    public void setIsTry(boolean aTry) {
        isTry = aTry;
    }


    /**
     * Kept because declaring the Parcel constructor removes the implicit one, and it is the path
     * on which the field defaults above apply.
     */
    public VideoModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; boolean bytes are 1 or 0, and any nonzero
     * byte reads as true.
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

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order or these types requires the same change in the Parcel constructor;
        // otherwise every later value is read from the wrong bytes.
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
    }



    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VideoModel that = (VideoModel) o;

        // Both openClassId and id must match, so the same id under another open class is a
        // different video.
        if (openClassId != that.openClassId) return false;
        return id == that.id;

    }

    @Override
    public int hashCode() {
        // Combines the two ids that equals compares: openClassId 2 and id 5 give 31 * 2 + 5 = 67.
        int result = openClassId;
        result = 31 * result + id;
        return result;
    }

    @Override
    public int compareTo(@NonNull VideoModel videoModel) {
        // Difference of the sort values, lower first: sort 4 against sort 1 gives 3, so this video
        // sorts after the other.
        return this.sort-videoModel.sort;
    }
}
