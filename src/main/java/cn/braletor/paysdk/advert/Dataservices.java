/*
 * Fetches splash ads in chained asynchronous HTTP steps and hands the result to an
 * OnSplashAdvertListenner. getAdspaceList requests the ad spaces for Config.projid and keeps those
 * of type 1; if Config.ip is still empty it first runs initCityCode, which stores the IP and
 * location ids in Config. getAdInfo then requests ads for the kept spaces, and filterList narrows
 * them to one ad type grouped per space. Request errors and city-code failures reach the listener
 * as onAdFailed(3010), missing setup as onAdFailed(300), and an unparsable or empty response as
 * onAdSuccess(null).
 */
package cn.braletor.paysdk.advert;

import android.text.TextUtils;
import android.util.Log;

import cn.braletor.paysdk.Listener.OnInitListenner;
import cn.braletor.paysdk.Listener.OnSplashAdvertListenner;
import cn.braletor.paysdk.base.bean.AdInfoBean;
import cn.braletor.paysdk.base.bean.AdspaceBean;
import cn.braletor.paysdk.base.bean.CityCodeBean;
import cn.braletor.paysdk.base.bean.ResultBean;
import cn.braletor.paysdk.base.config.ApiUrls;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Dataservices {
    static final String TAG = "CIBNAd";

    /**
     * Orders ads by ascending seq.
     */
    class SortBySeq implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return ((AdInfoBean) o1).getSeq() > ((AdInfoBean) o2).getSeq() ? 1 : -1;
        }
    }


    /**
     * A null listener throws before any request; otherwise Config.isInited must be true or the
     * listener gets 300.
     */
    protected void getAdspaceList(final OnSplashAdvertListenner adRequestListenner) {
        if (adRequestListenner == null) {
            throw new IllegalArgumentException("adRequestListenner is empty.");
        } else if (Config.isInited) {
            Map map = new HashMap();
            map.put("appId", Config.projid);
            map.put("uniqueLogo", Config.uniqueLogo);
            HttpUtils.getInstance().getJson(ApiUrls.ADSPACE_URL, map, new HttpUtils.HttpCallBack() {
                @Override
                public void onSusscess(String result) {
                    ResultBean<AdspaceBean> resultBean = null;
                    try {
                        resultBean = JSON.parseObject(result, new TypeReference<ResultBean<AdspaceBean>>() {
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A parse failure leaves resultBean null and is reported as success with no
                    // ads, not as an error.
                    if (resultBean == null || resultBean.getData() == null || resultBean.getData().size() <= 0) {
                        adRequestListenner.onAdSuccess(null);
                        return;
                    }
                    final List<AdspaceBean> adspaceBeanList = new ArrayList();
                    for (int i = 0; i < resultBean.getData().size(); i++) {
                        AdspaceBean adspaceInfo = (AdspaceBean) resultBean.getData().get(i);
                        // Only spaces of type 1 are kept; if none remain, the listener gets
                        // onAdSuccess(null).
                        if (1 == adspaceInfo.getAdSpaceType()) {
                            adspaceBeanList.add(adspaceInfo);
                        }
                    }
                    if (adspaceBeanList.size() > 0) {
                        // getAdInfo needs Config.ip, so the city code is fetched first; the ad
                        // listener is passed along so a lookup failure reports 3010.
                        if (TextUtils.isEmpty(Config.ip)) {
                            initCityCode(new OnInitListenner() {
                                @Override
                                public void onInitSuccess() {
                                    getAdInfo(adspaceBeanList, 1, adRequestListenner);
                                }
                            }, adRequestListenner);
                            return;
                        } else {
                            getAdInfo(adspaceBeanList, 1, adRequestListenner);
                            return;
                        }
                    }
                    Log.d(TAG, "没有开屏广告位");
                    adRequestListenner.onAdSuccess(null);
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    // The listener always receives 3010 on a request error.
                    adRequestListenner.onAdFailed(3010);
                }
            });

        } else {
            Log.e(TAG, "getAdspaceList: Please initialize first.");
            adRequestListenner.onAdFailed(300);
        }
    }

    /**
     * With no ad listener, failures here are only printed.
     */
    protected static void initCityCode(final OnInitListenner initListenner) {
        initCityCode(initListenner, null);
    }

    private static void initCityCode(final OnInitListenner initListenner, final OnSplashAdvertListenner adListenner) {
        HttpUtils.getInstance().getJson(ApiUrls.CITY_CODE_URL, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                // The success callback runs inside this try, so an exception thrown by it, as well
                // as a parse failure, ends as onAdFailed(3010) for the ad listener.
                try {
                    CityCodeBean cityCodeBean = JSON.parseObject(result, CityCodeBean.class);
                    Config.ip = cityCodeBean.getNetIPsrc();
                    Config.countryid = cityCodeBean.getCountryid();
                    Config.provid = cityCodeBean.getProvid();
                    Config.cityid = cityCodeBean.getCityid();
                    if (initListenner != null) {
                        initListenner.onInitSuccess();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (adListenner != null) {
                        adListenner.onAdFailed(3010);
                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (adListenner != null) {
                    adListenner.onAdFailed(3010);
                }
            }
        });
    }

    /**
     * Besides a null listener, it rejects with 300 when not initialised, when Config.ip or
     * Config.tid is null, or when the space list is null or empty.
     */
    protected void getAdInfo(final List<AdspaceBean> adspaceBeanList, final int adtype, final OnSplashAdvertListenner adRequestListenner) {
        if (adRequestListenner == null) {
            throw new IllegalArgumentException("adRequestListenner is empty.");
        } else if (!Config.isInited || Config.ip == null || Config.tid == null || adspaceBeanList == null || adspaceBeanList.size() == 0) {
            Log.e(TAG, "getAdInfo: Please initialize first.");
            adRequestListenner.onAdFailed(300);
        } else {
            // Space ids joined by commas, e.g. spaces 12 and 15 give "12,15".
            String ids = "";
            for (AdspaceBean adspaceBean : adspaceBeanList) {
                if (TextUtils.isEmpty(ids)) {
                    ids = "" + adspaceBean.getAdSpaceId();
                } else {
                    ids = ids + "," + adspaceBean.getAdSpaceId();
                }
            }
            Map map = new HashMap();
            map.put("chnid", Config.chnid);
            map.put("ip", Config.ip);
            map.put("tid", Config.tid);
            map.put("adSpaceId", ids);
            HttpUtils.getInstance().getJson(ApiUrls.AD_INFO_URL, map, new HttpUtils.HttpCallBack() {
                @Override
                public void onSusscess(String result) {
                    ResultBean<AdInfoBean> resultBean = null;
                    try {
                        resultBean = JSON.parseObject(result, new TypeReference<ResultBean<AdInfoBean>>() {
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A parse failure or missing data gives null; otherwise the filtered list is
                    // passed, which may be empty.
                    if (resultBean == null || resultBean.getData() == null) {
                        adRequestListenner.onAdSuccess(null);
                    } else {
                        adRequestListenner.onAdSuccess(filterList(resultBean.getData(), adspaceBeanList, adtype));
                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    adRequestListenner.onAdFailed(3010);
                }
            });
        }
    }

    /**
     * Keeps only ads of adtype, then rebuilds the list in ad space order; ads whose space id
     * matches no space are dropped, and the ids are compared as strings. E.g. spaces A (play type
     * 2) then B, with ads b1 (B), a2 (A, seq 2), a1 (A, seq 1), give [a1, a2, b1]. A null ad list
     * gives an empty list; a null space list returns the type-filtered ads in server order.
     */
    private List<AdInfoBean> filterList(List<AdInfoBean> list, List<AdspaceBean> adspaceBeanList, int adtype) {
        List<AdInfoBean> filterList = new ArrayList();
        if (list == null) {
            return filterList;
        }
        for (int i = 0; i < list.size(); i++) {
            AdInfoBean adInfoBean = list.get(i);
            if (adInfoBean.getAdType() == adtype) {
                filterList.add(adInfoBean);
            }
        }
        if (adspaceBeanList == null) {
            return filterList;
        }
        // group the ads by ad space, in ad space order
        List<AdInfoBean> resultList = new ArrayList();
        for (AdspaceBean spaceBean : adspaceBeanList) {
            List<AdInfoBean> temlist = new ArrayList();
            for (AdInfoBean infoBean : filterList) {
                if (String.valueOf(spaceBean.getAdSpaceId()).equals(infoBean.getAdSpaceId())) {
                    temlist.add(infoBean);
                }
            }
            if (temlist.size() != 0) {
                // Only play type 2 sorts by seq; other spaces keep server order.
                if (spaceBean.getPlayType() == 2) {
                    Collections.sort(temlist, new SortBySeq());
                }
                resultList.addAll(temlist);
            }
        }
        return resultList;
    }
}
