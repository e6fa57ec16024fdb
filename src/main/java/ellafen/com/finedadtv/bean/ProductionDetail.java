/*
 * Maps a response with four keys, productionList, recover, showVip and vip, onto fields through
 * Gson's SerializedName annotations. The annotation values fix the JSON keys, so the Java field
 * names can change without breaking parsing. The vip key lands in a field named vipList. The
 * accessors only store and return values.
 */
package ellafen.com.finedadtv.bean;

import ellafen.com.finedadtv.bean.openclass.Production;
import ellafen.com.finedadtv.bean.openclass.Recover;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 所有产品 的 列表 productionList
 * 恢复recover
 * vip List
 */

public class ProductionDetail {

    @SerializedName("productionList")      // 所有产品 的 列表
    private List<Production> productionList;

    @SerializedName("recover")
    private Recover recover;

    /**
     * A primitive, so it stays false when the key is absent from the response.
     */
    @SerializedName("showVip")
    private boolean showVip;  // 是否显示VIP

    /**
     * The key vip differs from the field name; without this annotation Gson would look for a key
     * named vipList.
     */
    @SerializedName("vip")
    private List<VipBean> vipList;

    public boolean isShowVip() {
        return showVip;
    }

    public void setShowVip(boolean showVip) {
        this.showVip = showVip;
    }

    public Recover getRecover() {
        return recover;
    }

    public void setRecover(Recover recover) {
        this.recover = recover;
    }

    public List<Production> getProductionList() {
        return productionList;
    }

    public void setProductionList(List<Production> productionList) {
        this.productionList = productionList;
    }

    public List<VipBean> getVipList() {
        return vipList;
    }

    public void setVipList(List<VipBean> vipList) {
        this.vipList = vipList;
    }
}
