/*
 * Builds the parameter set for one advert logging request by merging terminal and app details from
 * a BaseDataBean with the advert's ids and link data from an AdInfoBean. The two-argument
 * constructor does this merge once and stamps a display id from the current time. The account,
 * order, ad space type, event and play time fields stay null until set through setters. The
 * no-argument constructor plus setters is the other way to fill the bean.
 */
package cn.braletor.paysdk.base.bean;

/**
 * 广告打点请求参数集合对象
 */
public class AdLogBean {

    /**
     * These five account and order fields are not touched by the merging constructor, so they stay
     * null unless set explicitly.
     */
    private String sid;//用户账号
    private String cid;//支付宝账号,微信账号
    private String ctype;//账号类型 私 1用户账号，2支付宝账号，3微信账号
    private String subid;//订单 id 支付订单id
    private String subtype;//sub_type	支付类型:购买套餐 1 、自动续费 2
    private String adspaceid;//广告位ID
    /**
     * Left null by the merging constructor; AdInfoBean has no matching field to copy from.
     */
    private String adspacetype;//广告位类型 公 sub_type
    private String advertiserid;//广告投放唯一标识
    private String activityid;//广告投放唯一标识
    private String dlycode;//素材编号 媒资的唯一标识
    private String adid;//广告ID 广告的唯一标识
    private String name;//素材名称
    private int adtype;//广告类型 0 视频 1 图片 2 混合类型
    /**
     * Not taken from AdInfoBean.playtime by the constructor, so it remains null until setPlaytime
     * is called.
     */
    private String playtime;//播放时间戳
    /**
     * Copied straight from AdInfoBean.timeLen, so it carries whatever unit that source uses; no
     * conversion to milliseconds happens here.
     */
    private int timelen;//播放时长   单位：毫秒
    private int linktype;//跳转方式 1 H5 2客户端 3 应用宝 4 芒果tv 5 跳应用 6二维码
    private String linkurl;//跳转链接地址
    /**
     * Left null by the merging constructor, so every record needs its event supplied through
     * setDispevent.
     */
    private String dispevent;//观看类型  需定义   播放:playClick  点击跳转:domainClick　　二维码跳转:domainQr
    private String dispid;//播放/点击 ID 记录用户看到广告的唯一标志
    private int os; //系统标识 0：Android  1：ios  2：微信小程序 3：web 4：win
    private String mac; //mac地址
    private String termid; //终端唯一序列号
    private String term;//终端型号
    private String projid; //项目id
    private String appid; //应用id
    private String appver; //应用版本号
    private String chnid; //渠道id
    private String countryid;//国家id
    private String provinceid;//省id
    private String cityid;//市id
    private String tid;//临时扩展字段

    private String miaozhenurl;//秒针监播地址
    private String admasterurl;//admaster监播地址

    /**
     * Leaves every String null and every int 0, so os and adtype read as 0 until set.
     */
    public AdLogBean() {
    }

    /**
     * Neither argument is null-checked, so null for either throws NullPointerException at its
     * first getter call, whereas AdReportBean's constructor returns early on a null base.
     */
    public AdLogBean(BaseDataBean base,AdInfoBean adBean) {
        // Unlike AdReportBean, no hid or ip is read from base, since this class has no such
        // fields.
        this.os = base.getOs();
        this.mac = base.getMac();
        this.termid = base.getTermid();
        this.term = base.getTerm();
        this.chnid = base.getChnid();
        this.tid = base.getTid();
        projid = base.getProjid();
        appver = base.getAppver();
        countryid = base.getCountryid();
        // The source getter is getProvid; only the target field uses the longer name provinceid.
        provinceid = base.getProvid();
        cityid = base.getCityid();
        this.appid=base.getAppid();

        // Of AdInfoBean's fields, sourceUrl, sourceMd5, seq and playtime are not carried over.
        adid=adBean.getAdId();
        name=adBean.getName();
        dlycode=adBean.getDlyCode();
        adspaceid=adBean.getAdSpaceId();
        adtype=adBean.getAdType();
        timelen=adBean.getTimeLen();
        linktype=adBean.getLinkType();
        linkurl=adBean.getLinkUrl();
        // Epoch milliseconds rendered as decimal text; two beans built within the same millisecond
        // get equal ids, and because this reads the wall clock, a system time change can make a
        // later id smaller than an earlier one.
        dispid=System.currentTimeMillis()+"";

        miaozhenurl=adBean.getMiaoZhenUrl();
        admasterurl=adBean.getAdMasterUrl();
        advertiserid=adBean.getAdvertiserId();
        activityid=adBean.getActivityId();


    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getSubid() {
        return subid;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getAdspaceid() {
        return adspaceid;
    }

    public void setAdspaceid(String adspaceid) {
        this.adspaceid = adspaceid;
    }

    public String getAdspacetype() {
        return adspacetype;
    }

    public void setAdspacetype(String adspacetype) {
        this.adspacetype = adspacetype;
    }

    public String getAdvertiserid() {
        return advertiserid;
    }

    public void setAdvertiserid(String advertiserid) {
        this.advertiserid = advertiserid;
    }

    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAdtype() {
        return adtype;
    }

    public void setAdtype(int adtype) {
        this.adtype = adtype;
    }

    public String getPlaytime() {
        return playtime;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public int getTimelen() {
        return timelen;
    }

    public void setTimelen(int timelen) {
        this.timelen = timelen;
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

    public String getDispevent() {
        return dispevent;
    }

    public void setDispevent(String dispevent) {
        this.dispevent = dispevent;
    }

    public String getDispid() {
        return dispid;
    }

    public void setDispid(String dispid) {
        this.dispid = dispid;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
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

    public String getProjid() {
        return projid;
    }

    public void setProjid(String projid) {
        this.projid = projid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppver() {
        return appver;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public String getChnid() {
        return chnid;
    }

    public void setChnid(String chnid) {
        this.chnid = chnid;
    }

    public String getCountryid() {
        return countryid;
    }

    public void setCountryid(String countryid) {
        this.countryid = countryid;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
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
}
