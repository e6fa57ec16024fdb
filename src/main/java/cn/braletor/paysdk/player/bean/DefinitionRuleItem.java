/*
 * Serializable rule record whose text label p is turned into the int pInt each time setP is
 * called; the other fields are plain values with getters and setters.
 */
package cn.braletor.paysdk.player.bean;

import java.io.Serializable;

/** 码率跟分辨率对应规则,区间
 */
public class DefinitionRuleItem implements Serializable {

    private String p;
    private long bl; //下限
    private long bu; //上限
    private int dm; // 维度
    private int pInt;

    public String getP() {
        // Writes "" back into the field on the first null read, so after setP(null) the parser
        // runs on "" and p itself ends up as "".
        if (p == null) {
            p = "";
        }
        return p;
    }
    public void setP(String p) {
        this.p = p;
        // The field is assigned first because the parser reads the label back through getP.
        parseLabelNumber();
    }

    public long getBl() {
        return bl;
    }

    public void setBl(long bl) {
        this.bl = bl;
    }

    public long getBu() {
        return bu;
    }

    public void setBu(long bu) {
        this.bu = bu;
    }

    public int getDm() {
        return dm;
    }

    public void setDm(int dm) {
        this.dm = dm;
    }

    public int getpInt() {
        return pInt;
    }

    public void setpInt(int pInt) {
        this.pInt = pInt;
    }

    // 解析 "720P" 之类的标签为数字, 解析失败时保持原值
    private void parseLabelNumber() {
        try {
            String labelTemp = new String(getP());
            // Every space and every upper or lower P is removed, not only a suffix: " 720 p" gives
            // 720, "1080P60" gives 108060, and "HD" or "" makes valueOf throw into the catch.
            String result = labelTemp.replaceAll(" ", "");
            result = result.replaceAll("P", "");
            result = result.replaceAll("p", "");
            Integer iResult = Integer.valueOf(result);
            setpInt(iResult);
        } catch (Exception e) {
        }

    }

    @Override
    public String toString() {
        return "DefinitionRuleItem{" +
                "p='" + p + '\'' +
                ", bl=" + bl +
                ", bu=" + bu +
                ", dm=" + dm +
                ", pInt=" + pInt +
                '}';
    }
}
