/*
 * Sends one GET or POST over HttpURLConnection and returns the response text in HttpResponse2. get
 * and post enter the recursive executeGet and executePost, which tag the URL through buildUrl, set
 * headers, cookie and User-Agent, then act on the status: 200 reads the body (unzipping gzip), 301
 * and 302 recurse on Location up to maxRedirectCount, 304 returns the caller's cachedBody, other
 * 3xx get one more try, and anything else throws RespondCodeException. An instance keeps a
 * redirect counter and the last successful response's headers between calls. Loading the class
 * replaces the default HTTPS socket factory and hostname verifier.
 */
package com.letv.coresdk.http;

import com.letv.app.util.IoUtil;
import com.letv.coresdk.http.bean.RespondCodeException;
import com.letv.net.util.UrlUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 *
 * HTTP请求类 <br>
 */
public class HttpRequester {
    /**
     * Assigned only on the success path, so after a failed call it still holds the headers of the
     * previous successful call, or null if none has succeeded yet.
     */
    private Map<String, List<String>> responseHeaders;
    /**
     * Incremented before each followed 301/302, and no method of this class resets it, so the
     * maxRedirectCount limit covers every request made through one instance; maxRedirectCount
     * starts at 0, so until setMaxRedirectCount is called every 301/302 ends as a
     * RespondCodeException.
     */
    private int redirectCount;
    /** 最大重定向次数 **/
    private int maxRedirectCount;

    /**
     * 执行post请求
     *
     * @param url
     *            请求的url
     * @param body
     *            post的内容
     * @param proxy
     *            Proxy对象
     * @param readTimeout
     *            read超时时间
     * @param connectTimeout
     *            connect超时时间
     * @param isUseGzip
     *            是否使用gzip压缩
     * @param extraRequestHeaders
     *            额外的requestHeaders信息
     * @param cookie
     *            cookie字符串
     * @param cachedBody
     *            已经缓存的body值,如果有lastModified的情况下
     * @param retryCount
     *            重试次数
     * @param ipAddress
     *            url中域名对应的ip
     * @return 请求返回的信息封装成了HttpResponse2对象
     * @throws IOException 网络异常
     */
    private HttpResponse2 executePost(String url, String body, Proxy proxy, int readTimeout,
                                      int connectTimeout, boolean isUseGzip, HashMap<String, String> extraRequestHeaders,
                                      String cookie, String cachedBody, int retryCount, String ipAddress,
                                      boolean isRetryWithFollowRedirects, boolean isRetryWithRedirectsByIp, String ua) throws IOException {
        InputStream in = null;
        boolean isResponseCachedBody = false;
        String lastModified = null;
        // Declared outside the try so finally can close it; the redirect and retry branches null
        // it after closing it themselves, so the finally block does not disconnect it a second
        // time.
        HttpURLConnection connection = null;
        try {
            String requestUrl = buildUrl(url, retryCount, ipAddress, isRetryWithRedirectsByIp);
            URL urlLocation = new URL(requestUrl);
            // A null proxy opens the connection with the default routing; otherwise the request
            // goes through the given proxy.
            if (proxy == null) {
                connection = (HttpURLConnection) urlLocation.openConnection();
            } else {
                connection = (HttpURLConnection) urlLocation.openConnection(proxy);
            }
            if (isUseGzip) {
                connection.addRequestProperty("Accept-Encoding", "gzip");
            }
            // Fixed headers come before the caller's extras, and addRequestHeaders appends rather
            // than replaces, so a same-named extra adds a second value; the cookie and User-Agent
            // set afterwards use setRequestProperty and replace any same-named extra.
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Connection", "Close");
            addRequestHeaders(connection, extraRequestHeaders);
            setCookie(connection, cookie);
            if (ua != null) {
                connection.setRequestProperty("User-Agent", ua);
            }
            connection.setRequestMethod("POST");
            connection.setReadTimeout(readTimeout);
            connection.setConnectTimeout(connectTimeout);
            connection.setDoOutput(true);
            connection.connect();
            // logUrl exists only for the log line: it shows the body as a query string, while the
            // body itself is sent in the request body below.
            String logUrl;
            if (retryCount > 0) {
                logUrl = url + "?" + body + "&__retry=" + retryCount;
            } else {
                logUrl = url + "?" + body;
            }
            if (ipAddress != null && ipAddress.length() > 0) {
                logUrl += "&__ip=" + ipAddress;
            }
            HttpLog.log("POST  " + logUrl);
            OutputStream os = connection.getOutputStream();
            // The body is always encoded as UTF-8; a null body throws NullPointerException here,
            // after the connection is already open.
            os.write(body.getBytes("UTF-8"));

            // Reading the status finishes sending the request, so the whole body must be written
            // to os before this call.
            int responseCode = connection.getResponseCode();
            // isFail collects every non-success outcome so they all share the error-stream logging
            // and the exception at the end.
            boolean isFail = false;
            // Only exactly 200 counts as success; other 2xx codes such as 204 fall to the final
            // else and fail.
            if (responseCode == HttpURLConnection.HTTP_OK) {// 处理成功的情况
                in = connection.getInputStream();
                // The stream is unzipped only when the server declares gzip in Content-Encoding,
                // whatever was asked for in Accept-Encoding.
                if (connection.getHeaderField("Content-Encoding") != null && connection.getHeaderField("Content-Encoding").contains("gzip")) {
                    in = new GZIPInputStream(in);
                }
                // Last-Modified is read only on a 200, so a result built from a 304 carries a null
                // lastModified.
                lastModified = connection.getHeaderField("Last-Modified");
            } else if (responseCode >= HttpURLConnection.HTTP_MULT_CHOICE && responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {// 重定向
                HttpLog.log("redirect: responseCode is " + responseCode + ", directCount = " + redirectCount + ", totalRedirectCount = " + maxRedirectCount);
                // Only 301 and 302 are followed by hand; 304 is treated as a cache hit, and 300,
                // 303, 307 and the rest of the 3xx range go to the one-time retry branch.
                if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                    // With maxRedirectCount left at 0 this test fails on the first redirect, so
                    // nothing is followed until setMaxRedirectCount is called.
                    if (redirectCount < maxRedirectCount) {
                        redirectCount++;
                        String newUrl = new URL(urlLocation, connection.getHeaderField("Location")).toString();// 拿到定向后的url
                        HttpLog.log("oldUrl = " + requestUrl + "newUrl = " + newUrl);
                        closeConnection(connection, null);
                        connection = null;
                        // For a target that is not an IP URL, any "Host" entry is removed from
                        // extraRequestHeaders, so the new host's own name is sent; the entry is
                        // removed from the caller's map itself and stays gone for later calls
                        // using that map.
                        if (!UrlUtils.isIpUrl(newUrl)) {
                            HttpLog.log("newUrl is not ip redirect");
                            if (extraRequestHeaders != null && extraRequestHeaders.containsKey("Host")) {
                                extraRequestHeaders.remove("Host");
                            }
                        }
                        // The recursive call passes true as isRetryWithRedirectsByIp so buildUrl
                        // does not tag the Location URL again; retryCount and ipAddress are passed
                        // on unchanged.
                        return executePost(newUrl, body, proxy, readTimeout, connectTimeout, isUseGzip, extraRequestHeaders, cookie, cachedBody, retryCount, ipAddress, isRetryWithFollowRedirects, true, ua);
                    } else {
                        HttpLog.log("error: redirect count is exceed max count");
                        isFail = true;
                    }
                } else if (responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {// 304，服务器认为客户可以使用缓存的数据
                    HttpLog.log("304: server no new data, will use cached data");
                    // A 304 succeeds only if the caller supplied cachedBody, which is then
                    // returned with fromCache set to true.
                    if (cachedBody != null) {
                        isResponseCachedBody = true;
                    } else {
                        HttpLog.log("error: no cache data");
                        isFail = true;
                    }
                } else if (!isRetryWithFollowRedirects) {// 未处理的重定向返回码，标记为followRedirects后重新请求一次
                    HttpLog.log("will use followRedirects re request");
                    closeConnection(connection, null);
                    connection = null;
                    // Other 3xx codes get exactly one more attempt on the original url with
                    // isRetryWithFollowRedirects true; if that attempt returns such a code again
                    // it reaches the else branch below and fails.
                    return executePost(url, body, proxy, readTimeout, connectTimeout, isUseGzip, extraRequestHeaders, cookie, cachedBody, retryCount, ipAddress, !isRetryWithFollowRedirects, false, ua);
                } else {
                    HttpLog.log("error: unexpected responseCode: " + responseCode);
                    isFail = true;
                }
            } else {// 未处理的情况
                // Every code below 300 except 200, and every code from 400 upward, ends here as a
                // failure.
                isFail = true;
            }
            String bodyString;
            if (!isFail) {
                if (isResponseCachedBody) {
                    bodyString = cachedBody;
                } else {
                    bodyString = readStream(in);
                }
                if (HttpConfig.logBody) {
                    HttpLog.log(bodyString);
                }
                // Headers are captured only here, just before the success result is built.
                responseHeaders = connection.getHeaderFields();
                return new HttpResponse2(bodyString, lastModified, isResponseCachedBody);
            }
            // The error stream is read only for logging; when the connection has no error body
            // readStream returns null and logError prints "null".
            if (HttpConfig.logEnabled) {
                InputStream inputStream = connection.getErrorStream();
                String s = readStream(inputStream);
                HttpLog.logError(s);
            }
            // The status code travels in the exception, so callers can tell, for example, a 404
            // from a 500.
            throw new RespondCodeException(responseCode,
                    "responseCode is not 200, responseCode = " + responseCode);
        } finally {
            // Runs on every exit, including returns from recursive calls, whose own finally blocks
            // have already closed their connections.
            closeConnection(connection, in);
        }
    }

    /**
     * 执行get请求
     * 
     * @param url
     *            请求的url
     * @param proxy
     *            Proxy对象
     * @param readTimeout
     *            read超时时间
     * @param connectTimeout
     *            connect超时时间
     * @param isGzipEnbale
     *            是否使用gzip压缩
     * @param extraRequestHeaders
     *            额外的requestHeaders信息
     * @param cookie
     *            cookie字符串
     * @param cachedBody
     *            已经缓存的body值,如果有lastModified的情况下
     * @param retryCount
     *            重试次数
     * @param ipAddress
     *            url中域名对应的ip
     * @return 请求返回的信息封装成了HttpResponse2对象
     * @throws IOException  网络异常
     */
    private HttpResponse2 executeGet(String url, Proxy proxy, int readTimeout, int connectTimeout,
                                     boolean isGzipEnbale, HashMap<String, String> extraRequestHeaders, String cookie,
                                     String cachedBody, int retryCount, String ipAddress,
                                     boolean isRetryWithFollowRedirects, boolean isRetryWithRedirectsByIp, String ua) throws IOException {
        InputStream in = null;
        boolean isResponseCachedBody = false;
        String lastModified = null;
        HttpURLConnection connection = null;
        try {
            // Unlike POST, the GET log line shows the final request URL including any __retry and
            // __ip tags.
            String requestUrl = buildUrl(url, retryCount, ipAddress, isRetryWithRedirectsByIp);
            HttpLog.log("GET  " + requestUrl);

            URL urlLocation = new URL(requestUrl);
            if (proxy == null) {
                connection = (HttpURLConnection) urlLocation.openConnection();
            } else {
                connection = (HttpURLConnection) urlLocation.openConnection(proxy);
            }
            if (isGzipEnbale) {
                connection.addRequestProperty("Accept-Encoding", "gzip");
            }
            addRequestHeaders(connection, extraRequestHeaders);
            setCookie(connection, cookie);
            if (ua != null) {
                connection.setRequestProperty("User-Agent", ua);
            }
            // False on the first attempt, so 3xx responses reach the counted 301/302 handling
            // below; the one-time retry for other 3xx sets it true and lets the connection follow
            // the redirect itself.
            connection.setInstanceFollowRedirects(isRetryWithFollowRedirects);
            // Set with setRequestProperty after addRequestHeaders, so it replaces any Connection
            // value from the extras; in executePost the extras are added after it instead.
            connection.setRequestProperty("Connection", "Close");
            connection.setRequestMethod("GET");
            connection.setReadTimeout(readTimeout);
            connection.setConnectTimeout(connectTimeout);
            connection.connect();
            boolean isFail = false;
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                in = connection.getInputStream();
                if (connection.getHeaderField("Content-Encoding") != null && connection.getHeaderField("Content-Encoding").contains("gzip")) {
                    in = new GZIPInputStream(in);
                }
                lastModified = connection.getHeaderField("Last-Modified");
            } else if (responseCode >= HttpURLConnection.HTTP_MULT_CHOICE && responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {// 重定向
                HttpLog.log("redirect: responseCode is " + responseCode + ", directCount = " + redirectCount + ", totalRedirectCount = " + maxRedirectCount);
                if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                    if (redirectCount < maxRedirectCount) {
                        redirectCount++;
                        String newUrl = new URL(urlLocation, connection.getHeaderField("Location")).toString();// 拿到定向后的url
                        HttpLog.log("oldUrl = " + requestUrl + "\nnewUrl = " + newUrl);
                        closeConnection(connection, null);
                        connection = null;
                        if (!UrlUtils.isIpUrl(newUrl)) {
                            HttpLog.log("newUrl is not ip redirect");
                            if (extraRequestHeaders != null && extraRequestHeaders.containsKey("Host")) {
                                extraRequestHeaders.remove("Host");
                            }
                        }
                        // Each hop uses one unit of redirectCount: with maxRedirectCount 2, counts
                        // go 0 to 1 and 1 to 2, and a third consecutive 302 fails because 2 < 2 is
                        // false.
                        return executeGet(newUrl, proxy, readTimeout, connectTimeout, isGzipEnbale, extraRequestHeaders, cookie, cachedBody, retryCount, ipAddress, isRetryWithFollowRedirects, true, ua);
                    } else {
                        HttpLog.log("error: redirect count is exceed max count");
                        isFail = true;
                    }
                } else if (responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    HttpLog.log("304: server no new data, will use cached data");
                    if (cachedBody != null) {
                        isResponseCachedBody = true;
                    } else {
                        HttpLog.log("error: no cache data");
                        isFail = true;
                    }
                } else if (!isRetryWithFollowRedirects) {
                    HttpLog.log("will use followRedirects re request");
                    closeConnection(connection, null);
                    connection = null;
                    // The retry passes the untagged url with isRetryWithRedirectsByIp false, so
                    // buildUrl adds __retry and __ip again just as on the first attempt.
                    return executeGet(url, proxy, readTimeout, connectTimeout, isGzipEnbale, extraRequestHeaders, cookie, cachedBody, retryCount, ipAddress, !isRetryWithFollowRedirects, false, ua);
                } else {
                    HttpLog.log("error: unexpected responseCode: " + responseCode);
                    isFail = true;
                }
            } else {
                isFail = true;
            }
            String bodyString;
            if (!isFail) {
                if (isResponseCachedBody) {
                    bodyString = cachedBody;
                } else {
                    bodyString = readStream(in);
                }
                if (HttpConfig.logBody) {
                    HttpLog.log(bodyString);
                }
                responseHeaders = connection.getHeaderFields();
                HttpResponse2 httpResponse = new HttpResponse2(bodyString, lastModified, isResponseCachedBody);
                return httpResponse;
            }
            if (HttpConfig.logEnabled) {
                InputStream inputStream = connection.getErrorStream();
                String s = readStream(inputStream);
                HttpLog.logError(s);
            }
            throw new RespondCodeException(responseCode,
                    "responseCode is not 200, responseCode = " + responseCode);
        } finally {
            closeConnection(connection, in);
        }
    }

    /**
     * 读取输入流的全部内容
     * 
     * @param inStream
     *            inputStream 输入流
     * @return String返回进行InputStream解析后的结果
     * @throws IOException  网络异常
     */
    private static String readStream(InputStream inStream) throws IOException {
        // A missing stream gives null rather than an empty string; getErrorStream returns null
        // when there is no error body.
        if (inStream == null) {
            return null;
        }
        InputStreamReader isr = null;
        char[] data = new char[100];
        try {
            StringBuilder sb = new StringBuilder();
            // No charset is passed, so bytes are decoded with the platform default charset.
            isr = new InputStreamReader(inStream);
            int p;
            // Reads in chunks of up to 100 chars and appends only the p chars actually filled by
            // each read.
            while ((p = isr.read(data)) != -1) {
                sb.append(data, 0, p);
            }
            return sb.toString();
        } finally {
            // Closing the reader also closes inStream.
            IoUtil.closeQuietly(isr);
        }
    }

    /**
     * 给url加上__retry请求的重试次数以及__ip参数
     *
     * @param url 请求的url
     * @param retryCount 重试次数，为0时表示第一次请求
     * @param ipAddress   url中域名对应的ip
     * @return 组建完成的url地址
     */
    private String buildUrl(String url, int retryCount, String ipAddress, boolean isRetryWithRedirectsByIp) {
        // Redirect hops return the URL exactly as received, so Location targets are never tagged.
        if (isRetryWithRedirectsByIp) {// 请求重定向的地址时不重新组装url
            return url;
        }
        if (retryCount > 0 && url != null && !url.contains("__retry")) {
            if (url.contains("?")) {
                url = url + "&__retry=" + retryCount;
            } else {
                url = url + "?__retry=" + retryCount;
            }
        }

        if (ipAddress != null && ipAddress.length() > 0 && url != null
                && !url.contains("__ip")) {
            if (url.contains("?")) {
                url = url + "&__ip=" + ipAddress;
            } else {
                url = url + "?__ip=" + ipAddress;
            }
        }
        return url;
    }

    /**
     * 关闭流和连接
     *
     * @param connection   HttpURLConnection对象
     * @param in   InputStream 对象
     */
    private void closeConnection(HttpURLConnection connection, InputStream in) {
        if (connection != null) {
            // Exceptions from disconnect are swallowed so that closing cannot replace the result
            // or exception already leaving the caller.
            try {
                connection.disconnect();
            } catch (Exception e) {
            }
        }
        IoUtil.closeQuietly(in);
    }

    /**
     * 添加cookies到请求中
     * 
     * @param cookie
     *            cookie信息的字符串
     */
    private void setCookie(HttpURLConnection connection, String cookie) {
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
    }

    /**
     * 添加头部信息到请求中
     *
     * @param httpURLConnection HttpURLConnection对象
     * @param heads     头部信息
     */
    private void addRequestHeaders(HttpURLConnection httpURLConnection, HashMap<String, String> heads) {
        if (heads != null) {
            for (Map.Entry<String, String> entry : heads.entrySet()) {
                // addRequestProperty adds to a header that is already set instead of replacing it,
                // so a caller's Accept-Encoding entry goes alongside "gzip".
                httpURLConnection.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    static {
        // Runs once when the class loads and changes the defaults used by every HttpsURLConnection
        // created afterward, not only by the ones this class opens.
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; trust decisions come from
            // the single platform-default trust manager.
            context.init(null, new TrustManager[]{createDefaultTrustManager()}, new SecureRandom());
            SSLSocketFactory sslSocketFactory = context.getSocketFactory();
            HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);
            HostnameVerifier hostnameVerifier = new com.letv.http.core.HttpsHostnameVerifier();
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取系统默认的X509TrustManager
     *
     * @return 返回一个X509TrustManager实例
     */
    private static X509TrustManager createDefaultTrustManager() {
        try {
            // Initializing with a null KeyStore makes the factory use the platform's default
            // trusted certificates.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] delegateTrustManagers = trustManagerFactory.getTrustManagers();

            // Exactly one X509TrustManager is required; any other result throws
            // IllegalStateException, which the static block catches.
            if (delegateTrustManagers.length != 1 || !(delegateTrustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(delegateTrustManagers));
            } else {
                return (X509TrustManager) delegateTrustManagers[0];
            }
        } catch (GeneralSecurityException e) {
            // A missing default algorithm or a failed init becomes an AssertionError, an Error
            // that none of the static block's catch clauses handle.
            throw new AssertionError();
        }
    }

    /**
     * Immutable result of one request: the body text, the Last-Modified value when a 200 carried
     * one, and whether the body is the caller's cached copy returned after a 304.
     */
    public static class HttpResponse2 {
        private boolean fromCache;
        private String lastModified;
        private String body;

        public HttpResponse2(String body, String lastModified, boolean fromCache) {
            this.body = body;
            this.lastModified = lastModified;
            this.fromCache = fromCache;
        }

        public boolean isFromCache() {
            return fromCache;
        }

        public String getLastModified() {
            return lastModified;
        }

        public String getBody() {
            return body;
        }
    }
    /**
     * HttpRequester的post请求,如果不是get请求则使用该方法
     *
     * @param url
     *            http地址
     * @param body
     *            请求体内容
     * @param proxy
     *            Proxy对象
     * @param readTimeout
     *            read方法的超时时间
     * @param connectTimeout
     *            连接的超时时间
     * @param isGzipEnbale
     *            是否开启Gzip
     * @param extraRequestHeaders
     *            需要添加的额外的请求头的信息
     * @param cookie
     *            需要添加的Cookie字符串
     * @param cachedBody
     *            如果有添加Last-Modified的情况下POST请求返回304，即表示利用cache的数据
     * @param retryCount
     *            因为失败需要重新请求的次数，根据该数值给请求添加__retry=${retryCount}
     * @param ipAddress
     *            需要添加的__ip的地址
     * @param ua User-Agent值
     * @return 请求的结果HttpResponse2
     * @throws IOException  网络异常
     */
    public HttpResponse2 post(String url, String body, Proxy proxy, int readTimeout, int connectTimeout,
            boolean isGzipEnbale, HashMap<String, String> extraRequestHeaders, String cookie, String cachedBody,
            int retryCount, String ipAddress, String ua) throws IOException {
        // Both flags start false, so the first attempt is tagged by buildUrl and the one-time
        // retry for other 3xx codes is still available.
        return executePost(url, body, proxy, readTimeout, connectTimeout, isGzipEnbale, extraRequestHeaders, cookie,
                cachedBody, retryCount, ipAddress, false, false, ua);
    }

    /**
     *
     * HttpRequester的get请求，如果是get请求则使用该方法
     *
     * @param url
     *            http地址
     * @param proxy
     *            Proxy对象
     * @param readTimeout
     *            read方法的超时时间
     * @param connectTimeout
     *            连接的超时时间
     * @param isGzipEnbale
     *            是否开启Gzip
     * @param extraRequestHeaders
     *            需要添加的额外的请求头的信息
     * @param cookie
     *            需要添加的Cookie字符串
     * @param cachedBody
     *            如果有添加Last-Modified的情况下GET请求返回304，即表示利用cache的数据
     * @param retryCount
     *            因为失败需要重新请求的次数，根据该数值给请求添加__retry=${retryCount}
     * @param ipAddress
     *            需要添加的__ip的地址
     * @param ua
     *            User-Agent值
     * @return 请求的结果HttpResponse2
     * @throws IOException  网络异常
     */
    public HttpResponse2 get(String url, Proxy proxy, int readTimeout, int connectTimeout,
            boolean isGzipEnbale, HashMap<String, String> extraRequestHeaders, String cookie,
            String cachedBody, int retryCount, String ipAddress, String ua) throws IOException {
        // The false flags also turn off automatic redirect following for the first GET attempt.
        return executeGet(url, proxy, readTimeout, connectTimeout, isGzipEnbale, extraRequestHeaders, cookie,
                cachedBody, retryCount, ipAddress, false, false, ua);
    }

    /**
     * 获取response的全部头部信息
     * 
     * @return 返回返回的头部信息
     */
    public Map<String, List<String>> getResponseHeaders() {
        // Returns the header map of the last successful request made through this instance, or
        // null if none has succeeded.
        return responseHeaders;
    }

    /**
     * 设置允许的最大重定向次数
     *
     * @param max 最大重定向的次数
     */
    public void setMaxRedirectCount(int max) {
        // The value is not checked; 0 or a negative value means even the first 301/302 is not
        // followed, because 0 < max is false.
        maxRedirectCount = max;
    }
}
