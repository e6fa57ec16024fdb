/*
 * Maps the JSON detail response for one open class through Gson annotations. The top-level fields
 * describe the class itself, and nested objects carry its Info text, Production, ShareModel,
 * Recover, the VideoModel catalog and the recommended Course entries. The class is a plain holder:
 * nothing here fetches or checks data. Some fields can be reached through two method names:
 * isFavorite and isIsFavorite read the same field, and setInfo and setContent write the same info.
 */
package com.jalsavan.textbooktv.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoDetailsModel {

    /**
     * The JSON key id lands here. The class keeps its implicit no-arg constructor, so Gson runs
     * this initializer, and a response without id leaves -1 rather than 0.
     */
    @SerializedName("id")
    private int openClassId = -1;
    @SerializedName("type")
    private String type;
    @SerializedName("name")
    private String name;
    @SerializedName("coverImage")
    private String coverImage;
    @SerializedName("readCount")
    private int readCount;
    @SerializedName("allowCache")
    private boolean allowCache;
    @SerializedName("isFavorite")
    private boolean isFavorite;
    @SerializedName("vipFree")
    private boolean vipFree;
    /**
     * Parsed separately from vipFree, and nothing in this class combines the two flags.
     */
    @SerializedName("isSuperVip")
    private boolean isSuperVip;//是否为超级和普通VIP可免费

    @SerializedName("catalogCount")
    private int catalogCount;
    @SerializedName("lecturerName")
    private String lecturerName;//作者名称
    @SerializedName("tags")
    private List<TagsBean> tags;//学科
    /**
     * Has no SerializedName, so Gson uses the field name purchasedNotes as the JSON key.
     */
    private String purchasedNotes;//已購人數
    @SerializedName("info")
    private Info info;
    @SerializedName("production")
    private Production production;
    /**
     * The JSON key is share, not shareModel. Renaming the field does not affect parsing, but
     * changing the annotation does.
     */
    @SerializedName("share")
    private ShareModel shareModel;
    /**
     * Gson builds each episode from the catalog array. VideoModel fields without SerializedName,
     * such as openClassId, are matched by their Java names, so unless the items carry those keys
     * they keep initial values like -1.
     */
    @SerializedName("catalog")
    private List<VideoModel> catalog;
    /**
     * Recommended entries are Course objects, a different type from the catalog's VideoModel
     * items.
     */
    @SerializedName("recommend")
    private List<Course> recommend;
    @SerializedName("recover")
    private Recover recover;


    public int getCatalogCount() {
        return catalogCount;
    }

    public void setCatalogCount(int catalogCount) {
        this.catalogCount = catalogCount;
    }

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
     * Reads the same field as isFavorite(), so either getter reflects a change made through
     * setIsFavorite or setFavorite.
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
     * Writes the same info field as setInfo, so the two setters are interchangeable.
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

    public List<Course> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<Course> recommend) {
        this.recommend = recommend;
    }

    public String getPurchasedNotes() {
        return purchasedNotes;
    }

    public void setPurchasedNotes(String purchasedNotes) {
        this.purchasedNotes = purchasedNotes;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public boolean isSuperVip() {
        return isSuperVip;
    }

    public void setSuperVip(boolean superVip) {
        isSuperVip = superVip;
    }

    /**
     * The text and author block for the class page. Its isFavorite is a separate field from the
     * outer class's, so updating one does not change the other.
     */
    public static class Info {

        @SerializedName("description")
        private String description;
        @SerializedName("applyPeople")
        private String applyPeople;
        @SerializedName("lecturerName")
        private String lecturerName;
        @SerializedName("avatarUrl")
        private String avatarUrl;
        @SerializedName("html")
        private String html;

        @SerializedName("isFavorite")
        private boolean isFavorite;
        @SerializedName("isLike")
        private boolean isLike;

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

        public boolean isFavorite() {
            return isFavorite;
        }

        public void setFavorite(boolean favorite) {
            isFavorite = favorite;
        }

        public boolean isLike() {
            return isLike;
        }

        public void setLike(boolean like) {
            isLike = like;
        }
    }

    /**
     * One subject tag, parsed from each element of the tags array.
     */
    public static class TagsBean {
        /**
         * id : 1
         * name : 语文
         */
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
