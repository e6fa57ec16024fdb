/*
 * Builds request query strings by appending parameters to a caller-supplied identify string, and
 * builds a JSON playback payload. Shared values such as epgId, token and the SDK ids come from the
 * static AppConfig and SdkConfig fields. Each appended piece starts with "&", so identify is
 * expected to hold the start of the URL and its query already.
 */
package cn.braletor.paysdk.base.util;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

import cn.braletor.paysdk.base.AppConfig;
import cn.braletor.paysdk.base.config.SdkConfig;
import com.dalsaria.dangbeipaysdknew.util.DeviceInfo;

/**
 * 支付地址构建类
 */

public class PayUrlBuilder {

    /**
     * MacBuy模式url拼接
     *
     * @param identify identify
     * @param id       id
     * @param type     type
     * @return mac_buy url
     */
    public static String buildMacBuyUrl(String identify, String id, int type) {
        // seriesType is sent one higher than type, so type 0 gives seriesType=1. productId is
        // fixed at 0, and the device MAC address is added.
        return identify +
                "&seriesId=" + id +
                "&seriesType=" + (type + 1) +
                "&productId=0" +
                "&macUrl=" + DeviceInfo.getMacAddress(AppConfig.appContext) +
                "&buyType=1";
    }

    /**
     * 拼接支付地址
     *
     * @param identify   identify
     * @param id         id
     * @param type       type
     * @param deviceType deviceType
     * @return pay url
     */
    public static String buildPayUrl(String identify, String id, int type, int deviceType) {
        return identify +
                "&epgId=" + AppConfig.epgId +
                "&productId=0" +
                "&seriesId=" + id +
                "&seriesType=" + (type + 1) +
                "&deviceType=" + deviceType +
                "&token=" + SdkConfig.token +
                "&isYoukuBuy=" + AppConfig.isYoukuBuy;
    }

    /**
     * 拼接产品地址
     *
     * @param identify   identify
     * @param id         id
     * @param deviceType deviceType
     * @return product url
     */
    public static String buildProductUrl(String identify, String id, int deviceType) {
        // Counterpart of buildPayUrl for products: id goes into productId, while seriesId and
        // seriesType are both fixed at 0.
        return identify +
                "&epgId=" + AppConfig.epgId +
                "&productId=" + id +
                "&seriesId=0" +
                "&seriesType=0" +
                "&deviceType=" + deviceType +
                "&token=" + SdkConfig.token +
                "&isYoukuBuy=" + AppConfig.isYoukuBuy;
    }

    /**
     * 组装播放用json
     */
    public static String buildContentJson(String id, int type) {

        HashMap<String, String> jsonMap = new HashMap<>();
        jsonMap.put("epgId", String.valueOf(AppConfig.epgId));
        jsonMap.put("contentId", id);
        // Types 0, 1 and 2 map to video, live and loop. Any other value leaves contentType out of
        // the JSON entirely.
        if (type == 0) {
            jsonMap.put("contentType", "video");
        } else if (type == 1) {
            jsonMap.put("contentType", "live");
        } else if (type == 2) {
            jsonMap.put("contentType", "loop");
        }
        // The id fields go through String.valueOf, so every value in the map is a string.
        jsonMap.put("projectId", String.valueOf(SdkConfig.projectId));
        jsonMap.put("appId", String.valueOf(SdkConfig.appId));
        jsonMap.put("channelId", String.valueOf(SdkConfig.channelId));
        jsonMap.put("userId", String.valueOf(SdkConfig.userId));
        jsonMap.put("termId", AppConfig.termId);
        jsonMap.put("version", SdkConfig.version);
        jsonMap.put("token", SdkConfig.token);

        // The map is a HashMap, so key order in the JSON output is not fixed.
        return JSON.toJSONString(jsonMap);
    }

}
