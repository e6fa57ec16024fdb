/*
 * Reports ad playback to the backend. adStart lazily builds a shared BaseDataBean from Config and
 * SDK values, adds the ad to a batch report, fills and fires the ad's third-party tracking URLs,
 * and posts a start log. adEnd posts a matching end log with the same dispid and the play time,
 * falling back to the ad stored by adStart. adFinish posts the accumulated batch and drops it.
 * setSocurInfo should come before adStart, since cid, sid and video type are copied into each log.
 */
package cn.braletor.paysdk.advert;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.braletor.paysdk.base.SdkCore;
import cn.braletor.paysdk.base.util.TextEncoder;
import cn.braletor.paysdk.base.bean.AdInfoBean;
import cn.braletor.paysdk.base.bean.AdLogBean;
import cn.braletor.paysdk.base.bean.AdReportBean;
import cn.braletor.paysdk.base.bean.BaseDataBean;
import cn.braletor.paysdk.base.config.SdkConfig;
import cn.braletor.paysdk.base.config.ApiUrls;
import cn.braletor.paysdk.base.jni.HttpRequest;

import com.alibaba.fastjson.JSON;
import com.dalsaria.dangbeipaysdknew.util.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DataReport {
    private AdLogBean adLogBean;
    /**
     * Collects each ad started since the last adFinish; created on the first adStart.
     */
    private AdReportBean adReportBean;
    private String adspacetype;
    private String cid;
    private Context mContext;
    private String sid;
    /**
     * Wall-clock ms of the latest adStart: the dispid of both its start and end logs and the base
     * for play time.
     */
    private long startMills;
    private AdInfoBean startAdInfoBean;
    /**
     * Built once per instance from Config, so later Config changes such as a new ip are not
     * reflected in reports.
     */
    private BaseDataBean baseDataBean;
    private String videtype;


    public DataReport(Context context) {
        // Writes the device MAC into the global Config, where every reader of Config.mac sees it.
        Config.mac = DeviceInfo.getMacAddress(context);
        this.mContext = context;
    }

    public void setSocurInfo(String cid, String sid, String videtype) {
        this.cid = cid;
        this.sid = sid;
        this.videtype = videtype;
    }

    public void adStart(AdInfoBean adInfoBean, String adspacetype) {
        Log.i("TAG", "adStart: ");
        if (baseDataBean == null) {
            baseDataBean = new BaseDataBean();
            initBaseDataBean(mContext);
        }
        if (adReportBean == null) {
            adReportBean = new AdReportBean(baseDataBean);
        }
        adReportBean.addContent(adInfoBean);
        startAdInfoBean = adInfoBean;
        this.adspacetype = adspacetype;
        this.startMills = System.currentTimeMillis();
        // A fresh log bean per event; it is dropped right after sending.
        this.adLogBean = new AdLogBean(baseDataBean, adInfoBean);
        this.adLogBean.setAdspacetype(adspacetype);
        this.adLogBean.setCid(this.cid);
        this.adLogBean.setSid(this.sid);
        this.adLogBean.setCtype(this.videtype);
        this.adLogBean.setDispevent("start");
        this.adLogBean.setDispid("" + this.startMills);
        // Runs before serialising, so the sent log carries the URLs with placeholders already
        // substituted.
        initMiaoZhenUrl(this.adLogBean);
        HttpRequest.getInstance().excute("advertLogReport",ApiUrls.AD_LOG_URL,  JSON.toJSONString(this.adLogBean));
        this.adLogBean = null;
    }

    public void adEnd(AdInfoBean adInfoBeane) {
        if (baseDataBean == null) {
            baseDataBean = new BaseDataBean();
            initBaseDataBean(this.mContext);
        }
        // A null argument falls back to the ad from the last adStart; if that is also null,
        // nothing is sent.
        if (adInfoBeane == null) {
            adInfoBeane = this.startAdInfoBean;
        }
        if (adInfoBeane != null) {
            this.adLogBean = new AdLogBean(this.baseDataBean, adInfoBeane);
            this.adLogBean.setAdspacetype(this.adspacetype);
            this.adLogBean.setCid(this.cid);
            this.adLogBean.setSid(this.sid);
            this.adLogBean.setCtype(this.videtype);
            this.adLogBean.setDispevent("end");
            this.adLogBean.setDispid("" + this.startMills);
            // Whole seconds since adStart, e.g. 12700 ms gives "12"; a non-empty playtime on the
            // ad replaces it.
            this.adLogBean.setPlaytime("" + ((System.currentTimeMillis() - this.startMills) / 1000));
            if (!TextUtils.isEmpty(adInfoBeane.getPlaytime())) {
                this.adLogBean.setPlaytime(adInfoBeane.getPlaytime());
            }
            HttpRequest.getInstance().excute("advertLogReport",ApiUrls.AD_LOG_URL, JSON.toJSONString(this.adLogBean) );
            this.adLogBean = null;
            // Cleared, so a second adEnd(null) without a new adStart sends nothing.
            this.startAdInfoBean = null;
        }
    }

    public void adFinish() {
        if (adReportBean != null) {
            // Sent without a callback, and the batch is dropped whatever the outcome.
            HttpUtils.getInstance().postJson(ApiUrls.AD_REPORT_URL, JSON.toJSONString(this.adReportBean), null);
            this.adReportBean = null;
        }
    }

    // fills the placeholders of the third-party tracking URLs and fires them
    private void initMiaoZhenUrl(AdLogBean dataBean) {
        String url;
        if (!TextUtils.isEmpty(dataBean.getMiaozhenurl())) {
            url = dataBean.getMiaozhenurl();
            url = url.replace("__IP__", Config.ip);
            url = url.replace("__TDT__", Build.MODEL);
            if (!TextUtils.isEmpty(Config.mac)) {
                // MAC is upper-cased and stripped of colons before MD5, e.g. "aa:bb:cc:dd:ee:ff"
                // is hashed as "AABBCCDDEEFF"; with no MAC the placeholder stays.
                url = url.replace("__MAC__", TextEncoder.md5(Config.mac.toUpperCase().replaceAll(":", "")));
            }
            // Unix time in seconds.
            url = url.replace("__TIME__", "" + (System.currentTimeMillis() / 1000));
            dataBean.setMiaozhenurl(url);
            HttpUtils.getInstance().getJson(url, null);
        }
        if (!TextUtils.isEmpty(dataBean.getAdmasterurl())) {
            url = dataBean.getAdmasterurl();
            url = url.replace("__IP__", Config.ip);
            if (!TextUtils.isEmpty(Config.mac)) {
                url = url.replace("__MACR__", TextEncoder.md5(Config.mac.toUpperCase().replaceAll(":", "")));
            }
            url = url.replace("__OS__", "0");
            url = url.replace("__TS__", "" + (System.currentTimeMillis() / 1000));
            try {
                // Only this URL gets the model name URL-encoded; on an encoding exception the
                // placeholder is left as is.
                url = url.replace("__TERM__", URLEncoder.encode(Build.MODEL, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            dataBean.setAdmasterurl(url);
            HttpUtils.getInstance().getJson(url, null);
        }
    }

    private void initBaseDataBean(Context context) {
        this.baseDataBean.setTermid(SdkCore.termId);
        this.baseDataBean.setChnid(Config.chnid);
        // An empty hid is reported as "-1".
        String hid = (TextUtils.isEmpty(Config.hid) ? "-1" : Config.hid);
        this.baseDataBean.setHid(hid);
        this.baseDataBean.setIp(Config.ip);
        this.baseDataBean.setMac(Config.mac);
        this.baseDataBean.setTerm(Build.MODEL);
        this.baseDataBean.setTid(Config.tid);
        this.baseDataBean.setProjid(Config.projid);
        // Only logged; the reported app version comes from SdkConfig.version.
        Log.i("TAG", "initBaseDataBean: " + DeviceInfo.getVersionName(context));
        this.baseDataBean.setAppver("" + SdkConfig.version);
        this.baseDataBean.setCountryid(Config.countryid);
        this.baseDataBean.setProvid(Config.provid);
        this.baseDataBean.setCityid(Config.cityid);
        this.baseDataBean.setAppid(Config.appId);
    }
}
