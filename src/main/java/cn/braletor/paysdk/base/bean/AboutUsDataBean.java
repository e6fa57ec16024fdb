/*
 * Holds contact details, file ids for two QR codes and an advert video, a media type, a resolution
 * priority, six clarity codes and a nested terminal ability result. Every value is stored and
 * returned unchanged. The class neither parses the numeric codes nor applies the defaults its
 * field notes describe, so that work falls to whoever reads the bean.
 */
package cn.braletor.paysdk.base.bean;

import java.io.Serializable;

/**
 * Implementing Serializable without a declared serialVersionUID means adding, removing or retyping
 * a field changes the computed id, so instances serialized before such a change fail to
 * deserialize after it.
 */
public class AboutUsDataBean implements Serializable {
    private String companyName;//公司名称
    private String companyEmail;//客服邮箱
    private String serviceTel;//客服电话
    private String qrCodeFid;//下载地址二维码
    private String feedbackQrCodeFid;//客服二维码
    private String advertVid;//视频广告物料
    private String advertMediatype;//	广告投放媒体类型 参考media_type
    /**
     * Kept as a String, so a code such as "1" must be compared as text or parsed by the reader; a
     * null here is not turned into 0.
     */
    private String resolutionPriority;//默认分辨率：0无优先 1标清优先 2高清优先
    /**
     * The six clarity fields share one code scale on which a smaller number means a higher
     * clarity; nothing here checks that a value lies between 0 and 3 or fills in the default 0.
     */
    private String definitionMap;//地图区码率清晰度：0蓝光 1超清 2高清 3标清,默认0蓝光
    private String definitionDefine;//快购区码率清晰度：0蓝光 1超清 2高清 3标清,默认0蓝光
    private String defaultDefinitionWIFI;//快购区WI-FI模式默认清晰度：0蓝光 1超清 2高清 3标清,默认0蓝光
    private String defaultDefinitionGSM;//快购区移动网模式默认清晰度：0蓝光 1超清 2高清 3标清,默认0蓝光
    private String definitionLogin;//登陆码率清晰度：0蓝光 1超清 2高清 3标清,默认0蓝光
    private String definitionBuy;//购买码率清晰度：0蓝光 1超清 2高清 3标清,默认0蓝光
    /**
     * Its type is itself Serializable, so the nested result is written along with this bean,
     * provided the lists it holds are serializable too.
     */
    private AboutTermAbilityBean _termAbility_;//码率测试结果

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyEmail() {
        return companyEmail;
    }

    public void setCompanyEmail(String companyEmail) {
        this.companyEmail = companyEmail;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }

    public String getQrCodeFid() {
        return qrCodeFid;
    }

    public void setQrCodeFid(String qrCodeFid) {
        this.qrCodeFid = qrCodeFid;
    }

    public String getFeedbackQrCodeFid() {
        return feedbackQrCodeFid;
    }

    public void setFeedbackQrCodeFid(String feedbackQrCodeFid) {
        this.feedbackQrCodeFid = feedbackQrCodeFid;
    }

    public String getAdvertVid() {
        return advertVid;
    }

    public void setAdvertVid(String advertVid) {
        this.advertVid = advertVid;
    }

    public String getAdvertMediatype() {
        return advertMediatype;
    }

    public void setAdvertMediatype(String advertMediatype) {
        this.advertMediatype = advertMediatype;
    }

    /**
     * JavaBeans-style introspection of this getter yields the property name _termAbility_,
     * underscores included, not termAbility.
     */
    public AboutTermAbilityBean get_termAbility_() {
        return _termAbility_;
    }

    public void set_termAbility_(AboutTermAbilityBean _termAbility_) {
        this._termAbility_ = _termAbility_;
    }

    public String getResolutionPriority() {
        return resolutionPriority;
    }

    public void setResolutionPriority(String resolutionPriority) {
        this.resolutionPriority = resolutionPriority;
    }

    public String getDefinitionMap() {
        return definitionMap;
    }

    public void setDefinitionMap(String definitionMap) {
        this.definitionMap = definitionMap;
    }

    public String getDefinitionDefine() {
        return definitionDefine;
    }

    public void setDefinitionDefine(String definitionDefine) {
        this.definitionDefine = definitionDefine;
    }

    public String getDefaultDefinitionWIFI() {
        return defaultDefinitionWIFI;
    }

    public void setDefaultDefinitionWIFI(String defaultDefinitionWIFI) {
        this.defaultDefinitionWIFI = defaultDefinitionWIFI;
    }

    public String getDefaultDefinitionGSM() {
        return defaultDefinitionGSM;
    }

    public void setDefaultDefinitionGSM(String defaultDefinitionGSM) {
        this.defaultDefinitionGSM = defaultDefinitionGSM;
    }

    public String getDefinitionLogin() {
        return definitionLogin;
    }

    public void setDefinitionLogin(String definitionLogin) {
        this.definitionLogin = definitionLogin;
    }

    public String getDefinitionBuy() {
        return definitionBuy;
    }

    public void setDefinitionBuy(String definitionBuy) {
        this.definitionBuy = definitionBuy;
    }
}
