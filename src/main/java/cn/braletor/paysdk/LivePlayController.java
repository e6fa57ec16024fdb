/*
 * Decides how a live item plays once its play address has been fetched, using the fetched status
 * plus the price and auth fields. Statuses 1 and 3 are handled alike; 0 and 2 report not-started
 * and ended errors carrying the schedule as JSON, and any other status does nothing.
 */
package cn.braletor.paysdk;

import java.util.HashMap;
import java.util.Map;

import cn.braletor.paysdk.base.util.Logger;

import org.json.JSONObject;

public class LivePlayController extends BasePlayController {

    @Override
    protected void loadPlayUrl() {
        int errcode = appendStatusCode(40000);
        // Any value above 40000 means appendStatusCode found a missing or failed part of the
        // result.
        if (errcode > 40000) {
            Logger.info("getVideoUrl", "获取直播视频地址失败");
            notifyError(appendSdkCode(errcode), "获取直播视频地址失败");
            return;
        }
        String url = getMediaUrl();
        if (super.getStatus2() == 1) {
            // Auth code "3" plays in full; otherwise a preview bounded by the data's start, end
            // and look time. Pay-required items go through the ad path with start 0.
            if (!super.isPayRequired()) {
                if (super.isAuthRestricted()) {
                    super.playPaid(url);
                } else {
                    super.playPreview(url);
                }
            } else {
                super.playFree(url);
            }
        } else if (getStatus2() == 3) {
            if (!isPayRequired()) {
                if (isAuthRestricted()) {
                    super.playPaid(url);
                } else {
                    super.playPreview(url);
                }
            } else {
                super.playFree(url);
            }
        } else if (getStatus2() == 0) {
            // The message text plus start and end times become a JSON object sent as the error
            // message with code 40001.
            Map map = new HashMap();
            map.put("msg", "该直播未开始");
            map.put("startTime", getData().getStartTime());
            map.put("endTime", getData().getEndTime());
            JSONObject jsonObject = new JSONObject(map);
            super.notifyError(40001, jsonObject == null ? "" : jsonObject.toString());
            Logger.info("getVideoUrl", "该直播未开始 json=" + (jsonObject == null ? "" : jsonObject.toString()));
        } else if (getStatus2() == 2) {
            Map map = new HashMap();
            map.put("msg", "该直播已结束");
            map.put("startTime", getData().getStartTime());
            map.put("endTime", getData().getEndTime());
            JSONObject jsonObject = new JSONObject(map);
            super.notifyError(40002, jsonObject == null ? "" : jsonObject.toString());
            Logger.info("getVideoUrl", "该直播已结束 json=" + (jsonObject == null ? "" : jsonObject.toString()));
        }
    }

}
