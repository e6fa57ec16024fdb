/*
 * Downloads a file over HTTP on a background thread into external storage or the internal cache,
 * and reports progress and a final status code to one callback on the main thread. A caller can
 * download one URL directly. It can also first ask G3DownloadUrlsRequest for a list of candidate
 * URLs and try them in order. Both paths share one singleton's state: the current callback, and a
 * status code that setDownloadState writes before downloadOver posts a Runnable that reads and
 * forwards it. A worker reports its result only if it is still the thread the manager last
 * started, so a replaced download stays silent.
 */
package com.letv.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.letv.core.http.parameter.G3DownloadParameter;
import com.letv.core.http.request.G3DownloadUrlsRequest;
import com.letv.app.util.IoUtil;
import com.letv.core.log.Logger;
import com.letv.core.log.critical.CriticalPathEnum4Core;
import com.letv.core.log.critical.CriticalPathLogger;
import com.letv.coresdk.request.RequestCallback;
import com.letv.coresdk.utils.NetWorkTypeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownLoadManager {
    /**
     * Created lazily by getDownLoadManager; this single instance holds all download state.
     */
    private static DownLoadManager manager;
    private static final Logger logger = new Logger("DownLoadManager");
    /**
     * Connect and read timeout in milliseconds, applied to each connection that
     * getHttpURLConnection opens.
     */
    private static final int TIME_OUT_CONSTANT = 10000;
    /**
     * Bound to the main looper, so progress and completion callbacks run on the UI thread
     * whichever worker posts them.
     */
    private static final Handler mUiThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * The most recently started direct download; a worker compares itself with this before
     * reporting, so only the latest one reaches the callback.
     */
    private DownloadFileThread mDownloadFileThread;
    private G3DownloadFileThread mG3DownloadFileThread;
    /**
     * Replaced by each download call; a Runnable posted earlier but run later goes to whichever
     * callback is set when it runs.
     */
    private DownloadTaskCallBack mCallback;
    /**
     * Status forwarded by downloadOver; it is written just before each downloadOver post and read
     * later on the main thread.
     */
    private int mDownloadState = DownloadTaskCallBack.DEFAULT_STATE;

    /**
     * Receives progress as a whole percentage and a final state code; the path passed to
     * onDownloadOver is non-null only with DOWNLOAD_SUCCESS.
     */
    public interface DownloadTaskCallBack {
        public static final int DEFAULT_STATE = -1;
        public static final int DOWNLOAD_SUCCESS = 0;
        public static final int DOWNLOAD_FAIL = 1;
        public static final int NETWORK_ERROR = 2;
        public static final int NO_STORAGE_SPACE = 3;
        public static final int DOWNLOAD_FILE_ERROR = 4;
        public static final int DOWNLOAD_URL_EMPTY = 5;
        /**
         * Not a final state: the G3 worker sends it before each retry with the next URL in its
         * list.
         */
        public static final int SWITCH_DOWNLOAD_URL = 6;

        public void onProgressUpdate(int progress);

        public void onDownloadOver(int state, String fileAbsolutePath);
    }

    private class DownloadFileThread extends Thread {
        private final String url;
        private final String fileName;

        public DownloadFileThread(String url, String fileName) {
            this.url = url;
            this.fileName = fileName;
        }

        @Override
		public void run() {
            File file = null;
            try {
                file = writeInputStreamToCache(
                        ContextProvider.getApplicationContext(),
                        fileName, url);
            } catch (Exception e) {
                e.printStackTrace();
                printLog("DownloadFileRunnable e = " + e.getMessage());
                deleteDestinationFile(
                        ContextProvider.getApplicationContext(), fileName);
            }
            // A newer download was started while this one ran, so this result is dropped and does
            // not overwrite the newer thread's status.
            if (mDownloadFileThread != this) {
                return;
            }
            // A null file covers both a thrown exception and the early returns for an unknown
            // length or too little storage space.
            if (file != null) {
                setDownloadState(DownloadTaskCallBack.DOWNLOAD_SUCCESS);
                downloadOver(file.getAbsolutePath());
            } else {
                setDownloadState(DownloadTaskCallBack.DOWNLOAD_FAIL);
                downloadOver(null);
            }
        }

    }

    private class G3DownloadFileThread extends Thread {
        private final List<String> urls;
        private final String fileName;
        /**
         * The URL the caller asked for, kept apart from the resolved candidates so that repeat
         * requests for the same source can be recognised.
         */
        private final String srcUrl;

        public G3DownloadFileThread(String srcUrl, List<String> urls,
                String fileName) {
            this.srcUrl = srcUrl;
            this.urls = urls;
            this.fileName = fileName;
        }

        public String getSrcUrl() {
            return srcUrl;
        }


        @Override
		public void run() {
            // Clears any leftover file from an earlier attempt before the candidates are tried.
            deleteDestinationFile(ContextProvider.getApplicationContext(),
                    fileName);
            File file = null;
            // Tries each candidate in order and stops at the first that yields a file; with three
            // URLs where the second succeeds, one SWITCH_DOWNLOAD_URL notice is posted and the
            // third is never tried.
            for (int i = 0; i < urls.size(); i++) {
                logger.info("G3DownloadFileRunnable url" + i + " = " + urls.get(i));
                if (i > 0) {
                    setDownloadState(DownloadTaskCallBack.SWITCH_DOWNLOAD_URL);
                    downloadOver(null);
                }
                try {
                    file = writeInputStreamToCache(
                            ContextProvider.getApplicationContext(), fileName,
                            urls.get(i));
                } catch (Exception e) {
                    printLog("G3DownloadFileRunnable : e = " + e.getMessage());
                    deleteDestinationFile(
                            ContextProvider.getApplicationContext(), fileName);
                    file = null;
                }

                if (file != null) {
                    break;
                }
            }
            // Same guard as in the direct worker: a newer G3 worker owns the field, so this one
            // reports nothing.
            if (mG3DownloadFileThread != this) {
                return;
            }
            if (file != null) {
                printLog("g3download success!");
                setDownloadState(DownloadTaskCallBack.DOWNLOAD_SUCCESS);
                downloadOver(file.getAbsolutePath());
            } else {
                printLog("g3download fail!");
                setDownloadState(DownloadTaskCallBack.DOWNLOAD_FAIL);
                downloadOver(null);
            }
        }

    }

    private DownLoadManager() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized DownLoadManager getDownLoadManager() {
        if (manager == null) {
            manager = new DownLoadManager();
        }
        return manager;
    }

    /**
     * A null callback makes this a no-op; with no network the callback gets NETWORK_ERROR and no
     * thread is started.
     */
    public void downloadfile(String url, String fileName,
            DownloadTaskCallBack callBack) {
        if (callBack == null) {
            return;
        }
        setDownloadTaskCallBack(callBack);
        printLog("downloadfile fileName = " + fileName + "; url = " + url);
        if (!NetWorkTypeUtils.isNetAvailable(ContextProvider
                .getApplicationContext())) {
            setDownloadState(DownloadTaskCallBack.NETWORK_ERROR);
            downloadOver(null);
            return;
        }

        startDownloadFileThread(url, fileName);
    }

    /**
     * Reports DOWNLOAD_URL_EMPTY and returns false for a null or blank url; returns false silently
     * when a live G3 worker is already fetching the same source URL, so the request is not
     * repeated.
     */
    private boolean isValidateForParameter(String url) {
        printLog("getG3DownloadUrls url = " + url);
        if (url == null || url.trim().length() == 0) {
            printLog("getG3DownloadUrls url is empty.");
            setDownloadState(DownloadTaskCallBack.DOWNLOAD_URL_EMPTY);
            downloadOver(null);
            return false;
        }

        if (mG3DownloadFileThread != null && mG3DownloadFileThread.isAlive()
                && url.equals(mG3DownloadFileThread.getSrcUrl())) {
            return false;
        }

        return true;
    }

    /**
     * Resolves url into candidate URLs through G3DownloadUrlsRequest, then downloads through
     * dealG3RequestResult; the callback is set before validation so that an empty-URL report
     * reaches it.
     */
    public void g3DownloadFile(final String url, final String fileName,
            DownloadTaskCallBack callBack) {
        if (callBack == null) {
            return;
        }
        setDownloadTaskCallBack(callBack);

        if (!isValidateForParameter(url)) {
            return;
        }

        new G3DownloadUrlsRequest(ContextProvider.getApplicationContext(),
                new RequestCallback() {

                    @Override
                    public void callback(int what, String msg, String error,
                            Object response) {
                        dealG3RequestResult(what, msg, error, response, url,
                                fileName);
                    }
                }, url).execute(new G3DownloadParameter()
                .combineCommonParams(), false);
    }

    /**
     * Passes a domain and its loop IPs to the URL request. When StringUtils.equalsNull holds for
     * either one, it falls back to the plain overload, which sets the callback itself.
     */
    public void g3DownloadFile(String domain, String loopDomainIps,
            boolean isNeedIpLoop, final String url, final String fileName,
            DownloadTaskCallBack callBack) {
        printLog("g3DownloadFile domain = " + domain + "  loopDomainIps = "
                + loopDomainIps + "  isNeedIpLoop = " + isNeedIpLoop
                + " url =  " + url + "  fileName = " + fileName);

        if (callBack == null) {
            return;
        }

        if (StringUtils.equalsNull(domain)
                || StringUtils.equalsNull(loopDomainIps)) {
            g3DownloadFile(url, fileName, callBack);
            return;
        }

        setDownloadTaskCallBack(callBack);

        if (!isValidateForParameter(url)) {
            return;
        }

        new G3DownloadUrlsRequest(ContextProvider.getApplicationContext(),
                new RequestCallback() {

                    @Override
                    public void callback(int what, String msg, String error,
                            Object response) {
                        dealG3RequestResult(what, msg, error, response, url,
                                fileName);
                    }
                }, domain, url, loopDomainIps, isNeedIpLoop)
                .execute(new G3DownloadParameter().combineCommonParams(), false);
    }

    /**
     * A zero code with a response is parsed into candidates; otherwise only the source url is
     * used. The network check comes after parsing, so an offline device gets NETWORK_ERROR instead
     * of a started download.
     */
    private void dealG3RequestResult(int what, String msg, String error,
            Object response, String url, String fileName) {
        printLog("G3DownloadUrlsRequest：code = " + what + "  msg = " + msg
                + " errorCode = " + error);

        List<String> urls = null;
        if (what == 0 && response != null) {
            urls = parseG3Urls((String) response, url);
        }

        if (!NetWorkTypeUtils.isNetAvailable(ContextProvider
                .getApplicationContext())) {
            printLog("G3DownloadUrlsRequest,net is not available!");
            setDownloadState(DownloadTaskCallBack.NETWORK_ERROR);
            downloadOver(null);
            return;
        }

        if (urls == null) {
            printLog("G3DownloadUrlsRequest,g3 urls is null,use default url!");
            urls = new ArrayList<String>();
            urls.add(url);
        }

        printLog("G3DownloadUrlsRequest,urls = " + urls);
        startG3DownloadFileThread(url, urls, fileName);
    }

    /**
     * Reads each node's "location" from the "nodelist" array, in order. A blank body, a parse
     * error before any node is read, or an empty list all yield only defaultUrl; a failure partway
     * keeps the URLs already read.
     */
    private List<String> parseG3Urls(String sourceData, String defaultUrl) {
        printLog("parseG3Urls:sourceData = " + sourceData);
        List<String> urls = new ArrayList<String>();
        try {
            if (sourceData == null || sourceData.trim().length() == 0) {
                urls.add(defaultUrl);
                return urls;
            }

            JSONObject jsonObject = new JSONObject(sourceData);
            JSONArray nodes = jsonObject.getJSONArray("nodelist");
            String url;
            for (int i = 0; i < nodes.length(); i++) {
                JSONObject node = (JSONObject) nodes.get(i);
                url = node.getString("location");
                urls.add(url);
                logger.info("Download url url" + i + " = " + url);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }

        if (urls.size() == 0) {
            urls.add(defaultUrl);
        }

        return urls;
    }

    /**
     * Starts a new G3 worker unless one is alive for the same source URL; a different source
     * replaces the field, so the older thread keeps running but the check in run drops its result.
     */
    private void startG3DownloadFileThread(String srcUrl, List<String> urls,
            String fileName) {
        if (mG3DownloadFileThread == null || !mG3DownloadFileThread.isAlive()
                || !srcUrl.equals(mG3DownloadFileThread.getSrcUrl())) {
            logger.info("mG3DownloadFileThread is null or not alive");
            mG3DownloadFileThread = new G3DownloadFileThread(srcUrl, urls,
                    fileName);
            mG3DownloadFileThread.start();
        }
    }

    /**
     * Same rule as for G3: a live thread for the same url is reused, while any other url replaces
     * the field and silences the old thread.
     */
    private void startDownloadFileThread(String url, String fileName) {
        if (mDownloadFileThread == null || !mDownloadFileThread.isAlive()
                || !url.equals(mDownloadFileThread.url)) {
            logger.info("mDownloadFileThread is null or not alive");
            mDownloadFileThread = new DownloadFileThread(url, fileName);
            mDownloadFileThread.start();
        }
    }

    /**
     * Streams url into the file chosen by getDestinationFile and returns it, or returns null when
     * the server reports no positive length or no storage has room; I/O errors reach the caller
     * after both streams are closed.
     */
    private File writeInputStreamToCache(Context context, String fileName,
            String url) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        File file = null;
        try {
            HttpURLConnection urlConn = getHttpURLConnection(url);
            long totalLen = urlConn.getContentLength();
            printLog("writeInputStreamToCache totalSize = " + totalLen
                    + "  url = " + url);
            // getContentLength gives -1 when the length is unknown; without a positive total
            // neither the space check nor the percentage can be computed, so nothing is written.
            if (totalLen <= 0) {
                setDownloadState(DownloadTaskCallBack.DOWNLOAD_FILE_ERROR);
                return file;
            }

            file = getDestinationFile(context, fileName, totalLen, mCallback);
            printLog("writeInputStreamToCache file = " + file);
            if (file == null) {
                return file;
            }

            in = urlConn.getInputStream();
            out = new FileOutputStream(file);

            int tempByte;
            byte[] buf = new byte[4096];
            long hasDownloadCount = 0;

            while ((tempByte = in.read(buf)) != -1) {
                out.write(buf, 0, tempByte);
                hasDownloadCount += tempByte;
                // Percentage of bytes received: 1,024,000 of 2,048,000 gives 50. Long arithmetic
                // keeps the multiply by 100 from overflowing for large files. One UI post is made
                // per read of up to 4096 bytes.
                updateProgress((int) (hasDownloadCount * 100 / totalLen));
            }
            out.flush();
        } finally {
            IoUtil.closeQuietly(in);
            IoUtil.closeQuietly(out);
        }
        return file;
    }

    /**
     * Reads mCallback on the main thread when the Runnable runs, so a callback swapped in
     * meanwhile receives the update.
     */
    private void updateProgress(final int progress) {
        mUiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onProgressUpdate(progress);
                }
            }
        });
    }

	/**
	 * Only configures the connection; HttpURLConnection connects on demand when getContentLength
	 * is first called.
	 */
	public HttpURLConnection getHttpURLConnection(String url) throws IOException {
        URL link = new URL(url);
        HttpURLConnection urlConn = (HttpURLConnection) link.openConnection();
        urlConn.setConnectTimeout(TIME_OUT_CONSTANT);
        urlConn.setReadTimeout(TIME_OUT_CONSTANT);
        return urlConn;
    }

    /**
     * Clears fileName from both possible destinations, since an earlier attempt may have written
     * it to either external or internal storage.
     */
    public static void deleteDestinationFile(Context context, String fileName) {
        File file = FileUtils.getExternalDownloadFile(context, fileName);
        if (file != null && file.exists()) {
            FileUtils.deleteFile(file);
        }
        file = FileUtils.getInternalCacheFile(context, fileName);
        if (file != null && file.exists()) {
            FileUtils.deleteFile(file);
        }
    }

    /**
     * Prefers external storage and falls back to the internal cache, each used only when its free
     * figure is at least fileTotalSize. If the size exceeds the external figure but not the data
     * figure, the internal cache file is used. If neither has room, records NO_STORAGE_SPACE and
     * returns null.
     */
    private File getDestinationFile(Context context, String fileName,
            long fileTotalSize, DownloadTaskCallBack callBack) {
        if (FileUtils.getExternalStorageSpareQuantity() >= fileTotalSize) {
            return FileUtils.getExternalDownloadFile(context, fileName);
        }

        if (FileUtils.getDataSpareQuantity() >= fileTotalSize) {
            return FileUtils.getInternalCacheFile(context, fileName);
        }
        setDownloadState(DownloadTaskCallBack.NO_STORAGE_SPACE);

        return null;
    }

    private void printLog(String content) {
        CriticalPathLogger.log(CriticalPathEnum4Core.DownloadManager, content);
    }

    /**
     * Turns mDownloadState into one onDownloadOver call on the main thread. The state is read when
     * the Runnable runs, not when it is posted, and only DOWNLOAD_SUCCESS passes the path.
     * DEFAULT_STATE or any unknown value produces no callback.
     */
    private void downloadOver(final String fileAbsolutePath) {
        mUiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                printLog("downloadOver mDownloadState = " + mDownloadState);
                if (mCallback == null) {
                    return;
                }
                switch (mDownloadState) {
                case DownloadTaskCallBack.DOWNLOAD_SUCCESS:
                    mCallback.onDownloadOver(
                            DownloadTaskCallBack.DOWNLOAD_SUCCESS,
                            fileAbsolutePath);
                    break;
                case DownloadTaskCallBack.DOWNLOAD_FAIL:
                    mCallback.onDownloadOver(
                            DownloadTaskCallBack.DOWNLOAD_FAIL, null);
                    break;
                case DownloadTaskCallBack.NETWORK_ERROR:
                    mCallback.onDownloadOver(
                            DownloadTaskCallBack.NETWORK_ERROR, null);
                    break;
                case DownloadTaskCallBack.NO_STORAGE_SPACE:
                    mCallback.onDownloadOver(
                            DownloadTaskCallBack.NO_STORAGE_SPACE, null);
                    break;
                case DownloadTaskCallBack.DOWNLOAD_FILE_ERROR:
                    mCallback.onDownloadOver(
                            DownloadTaskCallBack.DOWNLOAD_FILE_ERROR, null);
                    break;
                case DownloadTaskCallBack.DOWNLOAD_URL_EMPTY:
                    mCallback.onDownloadOver(
                            DownloadTaskCallBack.DOWNLOAD_URL_EMPTY, null);
                    break;
                case DownloadTaskCallBack.SWITCH_DOWNLOAD_URL:
                    mCallback.onDownloadOver(
                            DownloadTaskCallBack.SWITCH_DOWNLOAD_URL, null);
                    break;
                default:
                    break;
                }
            }
        });
    }

    /**
     * Called from worker threads and the caller's thread; the value is forwarded only when a later
     * downloadOver Runnable runs.
     */
    public synchronized void setDownloadState(int state) {
        mDownloadState = state;
    }

    public synchronized void setDownloadTaskCallBack(
            DownloadTaskCallBack callBack) {
        mCallback = callBack;
    }
}
