/*
 * Estimates server wall-clock time from the Date header of an HTTP or HTTPS HEAD request.
 * requestTime posts fetchServerTime to a working-thread handler. That method times the round trip
 * on the boot clock and, on success, writes the adjusted server time and the local arrival time
 * into the shared TimeSync. dispatchResult then reports that TimeSync on the UI thread. Host
 * strings are cut to MAX_HOST_LENGTH characters before they are logged.
 */
package com.letv.core.timer;

import com.letv.core.log.Logger;
import com.letv.core.utils.HandlerUtils;
import com.letv.app.util.IoUtil;
import com.letv.core.utils.StringUtils;

import java.io.Closeable;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class HttpTimeProvider extends AbstractTimeProvider {
    private final String TAG = "TimeProvider";
    private String host;
    static int MAX_HOST_LENGTH = 20;// 限制日志中域名长度

    static TrustManager[] TRUST_MANAGERS = new TrustAllManager[] { new TrustAllManager() };

    /**
     * Captured at class load, before trustAllHosts replaces the process-wide default, so
     * HOSTNAME_VERIFIER delegates to the platform verifier instead of calling itself.
     */
    static final HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    static HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifier() {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return DEFAULT_HOSTNAME_VERIFIER.verify(hostname, session);
        }
    };

    private HttpTimeProvider() {
    }

    public HttpTimeProvider(String httpHost) {
        if (!StringUtils.isStringEmpty(httpHost)) {
            // For example, a 30-character URL is logged as its first 20 characters, while the full
            // string is stored.
            String host = httpHost.substring(0, MAX_HOST_LENGTH > httpHost.length() ? httpHost.length() : MAX_HOST_LENGTH);
            Logger.log(TAG, "httpHost = " + host);
            setHost(httpHost);
        }
    }

    /**
     * Installs a new TLS context as the default socket factory for later HttpsURLConnections. Its
     * null key and trust managers make the JVM defaults apply. Failures are only printed.
     */
    private static void trustAllHosts() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());

            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(HOSTNAME_VERIFIER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取服务器时间
     */
    private void fetchServerTime() {
        long time;
        long connected;
        Closeable stream = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL url = new URL(getHost());
            // Start mark on the boot clock, so a change to the wall clock cannot skew the measured
            // interval.
            connected = TimeSync.elapsedRealtime();
            if (url.getProtocol().toLowerCase().equals("https")) {
                trustAllHosts();
                HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
                https.setHostnameVerifier(HOSTNAME_VERIFIER);
                conn = https;
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.setDoInput(true); // 允许输入
            conn.setInstanceFollowRedirects(true);
            // HEAD fetches headers only, and the Date header is all that is read.
            conn.setRequestMethod("HEAD");
            conn.setRequestProperty("Connection", "Close");
            conn.setRequestProperty("Content-Type", "text/html");
            conn.setRequestProperty("Accept-Charset", "utf-8");
            conn.setRequestProperty("contentType", "utf-8");
            is = conn.getInputStream();
            stream = is;
            // End mark taken once getInputStream has returned, after the response headers have
            // arrived.
            time = TimeSync.elapsedRealtime();
            String host = getHost();
            host = host.substring(0, MAX_HOST_LENGTH > host.length() ? host.length() : MAX_HOST_LENGTH);
            Logger.log(TAG, "startHttpGet host = " + host);
            long date = -1;
            if (conn.getResponseCode() == 200) {
                // Returns -1 when the header is missing or unparsable, and that value blocks the
                // update below.
                date = conn.getHeaderFieldDate("Date", -1);
                Logger.log(TAG, " Host: " + host + " sync ready current time is :" + new Date(date).toString());
                Logger.log(TAG, "System time is :" + new Date(System.currentTimeMillis()).toString());
            }
            long elapsed = time - connected;
            Logger.log(TAG, "fetch time cost ms:" + String.valueOf(elapsed));
            // Assumes the server stamped Date halfway through the round trip. For example, Date
            // 1,000,000 with elapsed 400 stores server time 1,000,200, paired with the local
            // arrival time. Round trips over 5000 ms are discarded.
            if (elapsed <= 5000L && date != -1) {
                getTimeSync().setServerTime(date + elapsed / 2);
                getTimeSync().setLocalElapsed(time);
            }
        } catch (Exception e) {
            // Any failure leaves the TimeSync unchanged, so a previous sync remains in effect.
            e.printStackTrace();
        } finally {
            // Runs on every path, releasing the stream and the connection even after an exception.
            IoUtil.closeQuietly(stream);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public void setHost(String host) {
        // A null or empty host is ignored and the previous one is kept. If no host was ever set,
        // new URL(null) throws inside fetchServerTime and the fetch fails.
        if (StringUtils.isStringEmpty(host)) {
            return;
        }
        this.host = host;
    }

    public String getHost() {
        return this.host;
    }

    @Override
    public void requestTime(final TimeCallback callback) {
        // Keeps network I/O off the UI thread. Because both calls share one runnable,
        // dispatchResult runs only after the fetch has finished.
        HandlerUtils.getWorkingThreadHandler().post(new Runnable() {

            @Override
            public void run() {
                fetchServerTime();
                dispatchResult(callback);
            }
        });
    }

    private static class TrustAllManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] arg0, String auth) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] arg0, String auth) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }
}
