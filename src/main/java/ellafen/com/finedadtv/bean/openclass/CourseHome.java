/*
 * Groups the course home data read by Gson, which holds recommend and hot lists plus banners, and
 * hands back the banner list ordered on each read.
 */
package ellafen.com.finedadtv.bean.openclass;

import com.google.gson.annotations.SerializedName;
import com.jalsavan.textbooktv.data.CourseList;

import java.util.Collections;
import java.util.List;

public class CourseHome  {

    @SerializedName("recommend")
    private CourseList recommend;
    @SerializedName("hot")
    private CourseList hot;
    @SerializedName("banner")
    private List<BannerModel> banner;

    public CourseList getRecommend() {
        return recommend;
    }

    public void setRecommend(CourseList recommend) {
        this.recommend = recommend;
    }

    public CourseList getHot() {
        return hot;
    }

    public void setHot(CourseList hot) {
        this.hot = hot;
    }

    // Banners are returned ordered by their sort value
    public List<BannerModel> getBanner() {
        // Sorts the stored list in place on every call, so the field itself is reordered; a null
        // list is returned as null without sorting.
        if (banner != null) {
            Collections.sort(banner);
        }
        return banner;
    }

    public void setBanner(List<BannerModel> banner) {
        this.banner = banner;
    }

}
