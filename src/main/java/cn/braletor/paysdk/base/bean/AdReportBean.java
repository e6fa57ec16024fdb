/*
 * Collects a batch report of advert events for one terminal. Header fields are copied once from a
 * BaseDataBean, then each addContent call appends a ContentBean snapshot of one AdInfoBean stamped
 * with the current time, and getContent returns the accumulated list. ContentBean keeps only the
 * advert's ids, link data and monitoring URLs, not its name, type, duration, material or priority.
 */
package cn.braletor.paysdk.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告打点请求参数集合对象
 */
public class AdReportBean {
    private int os; //系统标识 0：Android  1：ios  2：微信小程序 3：web 4：win
    private String hid; //硬件id
    private String mac; //mac地址
    private String ip; //终端上报日志的ip
    private String termid; //终端唯一序列号
    private String term;//终端型号
    private String chnid; //渠道id
    private String tid;//临时扩展字段

    /**
     * Null until the first addContent or setContent call, so getContent on a fresh bean returns
     * null rather than an empty list.
     */
    private List<ContentBean> content;//广告内容

    public AdReportBean() {
    }

    public AdReportBean(BaseDataBean base) {
        // A null base leaves every header field at its default (null strings, os 0) instead of
        // throwing, so the report can still carry content entries.
        if (base==null)return;
        this.os = base.getOs();
        this.hid = base.getHid();
        this.mac = base.getMac();
        this.ip = base.getIp();
        this.termid = base.getTermid();
        this.term = base.getTerm();
        this.chnid = base.getChnid();
        this.tid = base.getTid();

    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getTermid() {
        return termid;
    }

    public void setTermid(String termid) {
        this.termid = termid;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getChnid() {
        return chnid;
    }

    public void setChnid(String chnid) {
        this.chnid = chnid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * Creates the list lazily, then wraps the advert in a new ContentBean; adding the same
     * AdInfoBean twice yields two entries with their own timestamps. A null argument throws inside
     * the ContentBean constructor after the list has already been created, so content is no longer
     * null.
     */
    public void addContent(AdInfoBean adInfoBean){
        if (content==null){
            content=new ArrayList<>();
        }
        content.add(new ContentBean(adInfoBean));
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * Replaces the list outright; later addContent calls append to the list given here, so that
     * list has to accept additions.
     */
    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * Static, so it holds no reference to an enclosing report and can be built on its own.
     */
    public static class ContentBean {
        private String adspaceid;//广告位ID
        /**
         * These two names keep camel case, while AdLogBean spells the same values all lower case.
         */
        private String advertiserId;//广告投放唯一标识
        private String activityId;//广告投放唯一标识
        private String dlycode;//素材编号 媒资的唯一标识
        private String adid;//广告ID 广告的唯一标识
        private int linktype;//跳转方式 1 H5 2客户端 3 应用宝 4 芒果tv 5 跳应用 6二维码
        private String linkurl;//跳转链接地址
        private String dispid;//播放/点击 ID 记录用户看到广告的唯一标志

        private String miaozhenurl;//秒针监播地址
        private String admasterurl;//admaster监播地址
        private String actiontime;//触发打点的时间戳

        public ContentBean() {
        }

        /**
         * No null check, so a null adInfoBean throws NullPointerException at the first getter.
         * dispid and actiontime come from two separate clock reads, so they are usually equal but
         * can differ if the clock ticks between the calls.
         */
        public ContentBean(AdInfoBean adInfoBean) {
            this.adspaceid = adInfoBean.getAdSpaceId();
            this.advertiserId=adInfoBean.getAdvertiserId();
            this.activityId=adInfoBean.getActivityId();
            this.dlycode = adInfoBean.getDlyCode();
            this.adid = adInfoBean.getAdId();
            this.linktype = adInfoBean.getLinkType();
            this.linkurl = adInfoBean.getLinkUrl();
            this.dispid = System.currentTimeMillis() + "";
            this.miaozhenurl = adInfoBean.getMiaoZhenUrl();
            this.admasterurl = adInfoBean.getAdMasterUrl();
            actiontime = System.currentTimeMillis()+"";
        }

        public String getAdspaceid() {
            return adspaceid;
        }

        public void setAdspaceid(String adspaceid) {
            this.adspaceid = adspaceid;
        }

        public String getDlycode() {
            return dlycode;
        }

        public void setDlycode(String dlycode) {
            this.dlycode = dlycode;
        }

        public String getAdid() {
            return adid;
        }

        public void setAdid(String adid) {
            this.adid = adid;
        }

        public int getLinktype() {
            return linktype;
        }

        public void setLinktype(int linktype) {
            this.linktype = linktype;
        }

        public String getLinkurl() {
            return linkurl;
        }

        public void setLinkurl(String linkurl) {
            this.linkurl = linkurl;
        }

        public String getDispid() {
            return dispid;
        }

        public void setDispid(String dispid) {
            this.dispid = dispid;
        }

        public String getMiaozhenurl() {
            return miaozhenurl;
        }

        public void setMiaozhenurl(String miaozhenurl) {
            this.miaozhenurl = miaozhenurl;
        }

        public String getAdmasterurl() {
            return admasterurl;
        }

        public void setAdmasterurl(String admasterurl) {
            this.admasterurl = admasterurl;
        }

        public String getActiontime() {
            return actiontime;
        }

        public void setActiontime(String actiontime) {
            this.actiontime = actiontime;
        }

        public String getAdvertiserId() {
            return advertiserId;
        }

        public void setAdvertiserId(String advertiserId) {
            this.advertiserId = advertiserId;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }
    }
}
