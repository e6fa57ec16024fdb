/*
 * Holds two lists of TeachBean, kept apart under cn and en, with plain getters and setters and no
 * other logic.
 */
package ellafen.com.finedadtv.bean;

import java.util.List;

public class TextBookListBean {
    private List<TeachBean> cn;
    private List<TeachBean> en;

    public List<TeachBean> getCn() {
        return cn;
    }

    public void setCn(List<TeachBean> cn) {
        this.cn = cn;
    }

    public List<TeachBean> getEn() {
        return en;
    }

    public void setEn(List<TeachBean> en) {
        this.en = en;
    }
}
