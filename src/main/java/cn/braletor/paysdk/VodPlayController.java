/*
 * Decides how an on-demand item plays and can route its media through a local proxy. When a proxy
 * address is set, getMediaUrl rewrites the host, downloads the playlist, saves it in app storage
 * and returns the file path, blocking until the download callback finishes. loadPlayUrl uses that
 * URL, and a range set through setLocalRange takes priority over the price and auth checks.
 */
package cn.braletor.paysdk;

import android.text.TextUtils;

import cn.braletor.paysdk.advert.HttpUtils;
import cn.braletor.paysdk.base.SdkCore;
import cn.braletor.paysdk.base.util.FileUtils2;
import cn.braletor.paysdk.base.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public class VodPlayController extends BasePlayController {

    private String cdnHost = "http://hls.video.example";
    private String cacheHost = "http://cache.video.example";
    private String segmentPath = "/segview";

    /**
     * Playback range from setLocalRange; -1 until set.
     */
    private int seekStart = -1;
    private int seekEnd = -1;

    /**
     * Once setLocalRange sets it, it stays true, since nothing in this class clears it, so later
     * loads also use the range.
     */
    private boolean hasLocalRange = false;

    @Override
    protected void loadPlayUrl() {
        int errcode = appendStatusCode(30000);
        if (errcode > 30000) {
            Logger.info("getVideoUrl", "获取点播视频地址失败");
            notifyError(appendSdkCode(errcode), "获取点播视频地址失败");
            return;
        }
        String url = getMediaUrl();
        // The stream list is published before the play decision, even when an error follows.
        super.notifyStreams();
        Logger.info("getStartTime", "getStartTime------" + getStartTime2());
        if (getStatus2() == 1) {
            if (hasLocalRange) {
                super.playLimited(url, seekStart, seekEnd);
            } else if (!super.isPayRequired()) {
                if (super.isAuthRestricted()) {
                    super.playAt(url, getStartTime2());
                } else if (super.isTimeLimited()) {
                    super.playPreview(url);
                } else {
                    Logger.info("getVideoUrl", "该点播没有试看");
                    super.notifyError(30001, "该点播没有试看");
                }
            } else {
                // Pay-required items may show a front ad, then play from the stored start offset.
                super.playWithAd(url, getStartTime2());
            }
        } else {
            Logger.info("getVideoUrl", "该点播不可用");
            super.notifyError(30002, "该点播不可用");
        }
    }

    public void setLocalRange(int seekStart, int seekEnd) {
        this.hasLocalRange = true;
        this.seekEnd = seekEnd;
        this.seekStart = seekStart;
    }

    @Override
    public String getMediaUrl() {
        String url = super.getMediaUrl();
        // A non-empty proxy address switches to the proxy path; an empty address returns the URL
        // as the base class built it.
        if (url != null && !"".equals(super.getProxyAddress())) {//说明有代理地址需要用本地做代理server
            // The one-element array lets the callback hand back the path, since locals captured by
            // an anonymous class must be effectively final; the latch makes this method wait for
            // that callback.
            final String[] path=new String[1];
            final CountDownLatch countDownLatch=new CountDownLatch(1);
            // Only the first occurrence of one host is replaced, the CDN host checked before the
            // cache host; a URL with neither keeps its host.
            if (url.contains(cdnHost)) {
                url = url.replaceFirst(cdnHost, super.getProxyAddress());
            } else if (url.contains(cacheHost)) {
                url = url.replaceFirst(cacheHost, super.getProxyAddress());
            }

            HttpUtils.getInstance().getJson(url, new HttpUtils.HttpCallBack() {
                @Override
                public void onSusscess(String result) {
                    Logger.info("proxyAdress",result);
                    //string转file
                    String filePath=SdkCore.context.getFilesDir().getAbsolutePath()+"/cibn_video.m3u8";
                    FileOutputStream out = null;
                    try {
                        out =new FileOutputStream (filePath);
                        out.write(result.getBytes()) ;
                    }catch (IOException e){
                        e.printStackTrace();
                    }finally {
                        try {
                            if (out!=null){
                                out.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    //file转localFile
                    File m3u8_file=new File(filePath);
                    // If the file is missing, path stays null and null is returned.
                    if (!m3u8_file.exists()) {
                        Logger.debug("cibn_lan_test","m3u8_file not exist");
                        countDownLatch.countDown();
                    }else{
                        Logger.debug("cibn_lan_test","m3u8_file already exist");
                        FileUtils2.grantExecutable(m3u8_file);
                        if (TextUtils.isEmpty(m3u8_file.getAbsolutePath())) {
                            //视频地址为空
                            throw new NullPointerException("play url is null");
                        }
                        path[0] = m3u8_file.getAbsolutePath();
                        countDownLatch.countDown();
                    }

                }
                @Override
                public void onError(String errMsg) {
                    Logger.info("proxyAdress onError", errMsg);
                    // A download error reports 30000, releases the latch and leaves the returned
                    // path null.
                    VodPlayController.this.notifyError(30000, "获取点播视频地址失败");
                    countDownLatch.countDown();
                }
            });
            try {
                // Blocks the calling thread until a callback counts the latch down; if
                // interrupted, the trace is printed and the current path, possibly null, is
                // returned.
                countDownLatch.await();
            }catch (InterruptedException e){
                e.printStackTrace();
            }
            return path[0];
        } else {
            return url;
        }
    }
}
