/*
 * Bundles the data of one purchase-options response: the VIP plan list, a Recover status, the list
 * of Production packages, two VIP visibility flags, the allowPay switch and a VipProduction.
 * Fields are filled through Gson keys and read back through getters. vipProduction has a getter
 * but no setter, so only deserialization sets it.
 */
package com.jalsavan.textbooktv.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductionDetail implements Serializable {
    @SerializedName("vip")
    private List<VipBean> vipList;//vip会员充值套餐
    @SerializedName("recover")
    private Recover recover;
    @SerializedName("productionList")
    private List<Production> productionList;//产品包（封包）
    /**
     * Unannotated, so under Gson's default naming it binds to the key showOpenClassVip.
     */
    private boolean showOpenClassVip;//是否显示公开vip课程vip
    @SerializedName("showVip")
    private boolean showVip;//是否显示页头的Vip充值
    /**
     * Boxed, so a missing key leaves null rather than false; unboxing it without a null check
     * would throw.
     */
    @SerializedName("allowPay")
    private Boolean allowPay;//是否允许支付（用于老版本禁止支付）
    //话费折扣充值界面需要的数据
    private VipProduction vipProduction;

    public VipProduction getVipProduction() {
        return vipProduction;
    }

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


    public boolean isShowOpenClassVip() {
        return showOpenClassVip;
    }

    public void setShowOpenClassVip(boolean showOpenClassVip) {
        this.showOpenClassVip = showOpenClassVip;
    }

    public Boolean getAllowPay() {
        return allowPay;
    }

    public void setAllowPay(Boolean allowPay) {
        this.allowPay = allowPay;
    }
}
