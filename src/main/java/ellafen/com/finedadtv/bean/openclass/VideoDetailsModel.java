/*
 * Holds the full detail of one open class as read by Gson: purchase state, VIP and cache flags,
 * favourite state, cover, name, read count, id, info block, lecturer, product, catalog of videos,
 * type, share data and tags. The catalog is returned sorted by each video's sort value. The
 * product and purchase state are nested Production and Recover objects. The nested Info and
 * TagsBean types hold the info block and the tag entries.
 */
package ellafen.com.finedadtv.bean.openclass;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class VideoDetailsModel{
    /**
     * Nested purchase state, which is null when the key is absent because the field has no initial
     * value.
     */
    @SerializedName("recover")
    private Recover recover;
    @SerializedName("vipFree")
    private boolean vipFree;
    @SerializedName("allowCache")
    private boolean allowCache;

    @SerializedName("isFavorite")
    private boolean isFavorite;

    @SerializedName("coverImage")
    private String coverImage;

    @SerializedName("name")
    private String name;
    @SerializedName("readCount")
    private int readCount;
    /**
     * Reads the JSON key id; it starts at -1, so when the key is missing the implicit no-argument
     * constructor, which Gson can use, leaves it at -1.
     */
    @SerializedName("id")
    private int openClassId = -1;

    @SerializedName("info")
    private Info info;




    /**
     * Separate from the lecturerName inside Info; the two are read from different JSON levels and
     * are not linked.
     */
    @SerializedName("lecturerName")
    private String lecturerName;


    @SerializedName("production")
    private Production production;


    /**
     * List of videos in the class, held in the order received until getCatalog sorts it.
     */
    @SerializedName("catalog")
    private List<VideoModel> catalog;

    @SerializedName("type")
    private String type;

    @SerializedName("share")
    private ShareModel shareModel;




    @SerializedName("tags")
    private List<TagsBean> tags;


    public String getLecturerName() {
        return lecturerName;
    }

    public void setLecturerName(String lecturerName) {
        this.lecturerName = lecturerName;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    public boolean isVipFree() {
        return vipFree;
    }

    public void setVipFree(boolean vipFree) {
        this.vipFree = vipFree;
    }

    public Recover getRecover() {
        return recover;
    }

    public void setRecover(Recover recover) {
        this.recover = recover;
    }



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public boolean isAllowCache() {
        return allowCache;
    }

    public void setAllowCache(boolean allowCache) {
        this.allowCache = allowCache;
    }

    /**
     * Reads the same field as isFavorite below, so both getters and both setters always agree
     * because they share one field.
     */
    public boolean isIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }


    public int getOpenClassId() {
        return openClassId;
    }

    public void setOpenClassId(int openClassId) {
        this.openClassId = openClassId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }


    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }


    public Info getInfo() {
        return info;
    }

    /**
     * Sets the field that getInfo returns; there is no setInfo.
     */
    public void setContent(Info info) {
        this.info = info;
    }

    public Production getProduction() {
        return production;
    }

    public void setProduction(Production production) {
        this.production = production;
    }


    public List<VideoModel> getCatalog() {
        // Sorts the stored catalog in place by VideoModel.compareTo on every read, lowest sort
        // first; sorts 3, 1, 2 become 1, 2, 3. A null catalog is returned unchanged.
        if (catalog!=null){
            Collections.sort(catalog);
        }
        return catalog;
    }

    public void setCatalog(List<VideoModel> catalog) {
        this.catalog = catalog;
    }


    public ShareModel getShareModel() {
        return shareModel;
    }

    public void setShareModel(ShareModel shareModel) {
        this.shareModel = shareModel;
    }

    /**
     * Maps the nested info object; html and description are distinct keys kept side by side.
     */
    public static class Info {
        @SerializedName("html")
        private String html;
        @SerializedName("description")
        private String description;
        @SerializedName("applyPeople")
        private String applyPeople;
        @SerializedName("lecturerName")
        private String lecturerName;
        @SerializedName("avatarUrl")
        private String avatarUrl;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getApplyPeople() {
            return applyPeople;
        }

        public void setApplyPeople(String applyPeople) {
            this.applyPeople = applyPeople;
        }

        public String getLecturerName() {
            return lecturerName;
        }

        public void setLecturerName(String lecturerName) {
            this.lecturerName = lecturerName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getHtml() {
            return html;
        }

        public void setHtml(String html) {
            this.html = html;
        }
    }


    /**
     * One tag entry with an id and a name, filled from the tags array.
     */
    public static class TagsBean {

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
