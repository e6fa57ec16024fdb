/*
 * Describes one banner item read by Gson (id, background image, click mode, navigation parameter,
 * sort) and orders banners by sort, so a list of them can be sorted with Collections.sort.
 */
package ellafen.com.finedadtv.bean.openclass;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public class BannerModel implements Comparable<BannerModel>{

    @SerializedName("id")
    private int id;
    @SerializedName("bgUrl")
    private String bgUrl;
    @SerializedName("clickMode")
    private int clickMode;

    @SerializedName("sort")
    private int sort;


    @SerializedName("navParam")
    private String navParam;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getNavParam() {
        return navParam;
    }

    public void setNavParam(String navParam) {
        this.navParam = navParam;
    }

    public int getClickMode() {
        return clickMode;
    }

    public void setClickMode(int clickMode) {
        this.clickMode = clickMode;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public int compareTo(@NotNull BannerModel o) {
        // Returns the difference of the sort values, so the lower sort comes first: sort 1 against
        // sort 3 gives -2, which places this banner before the other, and equal sorts give 0.
        return this.sort - o.sort;
    }
}
