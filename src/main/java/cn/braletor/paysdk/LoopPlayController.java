/*
 * Decides how a loop item plays after its play address is fetched: status 1 plays in full, as a
 * preview or after ads according to the price and auth fields, and any other status reports code
 * 50001.
 */
package cn.braletor.paysdk;

import cn.braletor.paysdk.base.util.Logger;
import cn.braletor.paysdk.base.bean.PlaySave;

public class LoopPlayController extends BasePlayController {

    @Override
    protected void loadPlayUrl() {
        int errcode = appendStatusCode(50000);
        if (errcode > 50000) {
            Logger.info("getVideoUrl", "获取轮播视频地址失败");
            notifyError(appendSdkCode(errcode), "获取轮播视频地址失败");
            return;
        }
        // Records the start time in PlaySave before any playback choice, offline items included.
        PlaySave.getInstance().setStartTime();
        String url = getMediaUrl();
        if (getStatus2() == 1) {
            if (!isPayRequired()) {
                if (isAuthRestricted()) {
                    super.playPaid(url);
                } else {
                    super.playPreview(url);
                }
            } else {
                super.playFree(url);
            }
        } else {
            super.notifyError(50001, "该轮播已下线");
            Logger.info("getVideoUrl", "该轮播已下线");
        }
    }

}
