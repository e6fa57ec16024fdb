/*
 * Performs blocking GET and POST requests through HttpURLConnection and returns the body as a
 * string wrapped in HttpResponse2. Each request tags the URL with retry and ip query parameters
 * and sets headers, cookie and timeouts, then branches on the status. A 200 reads the body and
 * unzips gzip; 301/302 recurse on the Location target while redirectCount stays under
 * maxRedirectCount; 304 hands back the caller's cached string. Other codes end in CacheException,
 * apart from one retry for other 3xx codes when needRedirect is false. Loading the class installs
 * a default TLS socket factory and hostname verifier for every HttpsURLConnection in the process.
 */
package com.letv.http.core;

import com.letv.app.util.IoUtil;
import com.letv.http.core.bean.CacheException;
import com.letv.net.util.UrlUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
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

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpClient {
    /**
     * Header map of the most recent successful response; a request that throws leaves it
     * untouched, so it can still hold an earlier request's headers.
     */
    public Map<String,List<String>> responseHeaders;
    /**
     * Upper bound on 301/302 hops one call chain may follow; at the default 0 the first such
     * response is treated as an error.
     */
    public int maxRedirectCount ;
    /**
     * Hops taken so far in the current chain of recursive calls; each call's finally block sets it
     * back to 0, so it only counts while a chain is running and is shared by every call on this
     * instance.
     */
    private int redirectCount = 0;
    /**
     * Sends content as a UTF-8 POST body and returns the decoded response. cacheLastModifyOrTag is
     * the string the caller holds from an earlier fetch and becomes the body on a 304. retry_count
     * and ip become query parameters unless canRedirectIp is true, which the redirect path passes
     * so a Location URL is used as given. Non-success statuses throw CacheException carrying the
     * response code.
     */
    protected final HttpResponse2 postRequest(String url, String content, java.net.Proxy proxy, int readTimeout,
            int connectTimeout, boolean gzip,HashMap<String, String> httpExtendHeaders, String cookie, String cacheLastModifyOrTag,
            int retry_count,String ip,boolean needRedirect,boolean canRedirectIp,
            String userAgent) throws IOException {
        CacheException exception =null;
        HttpURLConnection connection = null;
        InputStream in = null;
        String body = null;
        boolean cached = false;
        boolean error = false;
        String lastModifyOrTag = null;
        int responseCode = 0;
        String urlNew = appendRetryParams(url, retry_count,ip,canRedirectIp);
        URL u = new URL(urlNew);
        try {
            if (proxy == null) {
            	
                connection = (HttpURLConnection) u.openConnection();
            }
            else
                connection = (HttpURLConnection) u.openConnection(proxy);
            
            if (gzip)
                connection.addRequestProperty("Accept-Encoding", "gzip");
            connection.setRequestProperty("Charset", "UTF-8");

            // Asks the server to close after the response, so each call uses its own connection
            // and disconnect in finally ends it.
            connection.setRequestProperty("Connection", "Close");
            
            addHeaders(connection, httpExtendHeaders);
            setCookie(connection, cookie);
            if (userAgent != null)
                connection.setRequestProperty("User-Agent", userAgent);
            connection.setRequestMethod("POST");
            connection.setReadTimeout(readTimeout);
            connection.setConnectTimeout(connectTimeout);
            connection.setDoOutput(true);
            connection.connect();
            // logged form of the request, with the posted content as query string
            String logUrl;
            // Built for the log only: it always joins with '?' and ignores canRedirectIp, so it
            // can differ from urlNew, which is what is actually requested.
            if(retry_count>0){
            	logUrl=url+"?"+content+"&__retry="+retry_count;
            }else{
            	logUrl=url+"?"+content;
            }
            if(ip!=null&&ip.length()>0){
            	logUrl=logUrl+"&__ip="+ip;
            }
            HttpLog.log("POST  " + logUrl);

            // The body is written before getResponseCode, which is the call that waits for the
            // server's status.
            connection.getOutputStream().write(content.getBytes("UTF-8"));
            responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                in = connection.getInputStream();
                // Unwraps with GZIPInputStream only when the response declares gzip in
                // Content-Encoding, whatever the gzip flag asked for.
                if (connection.getHeaderField("Content-Encoding") != null
                        && connection.getHeaderField("Content-Encoding").contains("gzip"))
                    in = new GZIPInputStream(in);
                // Last-Modified is the only validator kept; on a 304 the returned lastModified
                // stays null.
                lastModifyOrTag = connection.getHeaderField("Last-Modified");
            }else if (responseCode >= 300 && responseCode < 400){
            	HttpLog.log("redirect: responseCode is "+responseCode +", directCount = "+this.redirectCount+", totalRedirectCount = "+maxRedirectCount);
            	if(responseCode==302 || responseCode ==301){
            		// Example: with maxRedirectCount 3, the fourth 301/302 in one chain finds
            		// redirectCount at 3 and fails with CacheException.
            		if(this.redirectCount < maxRedirectCount){
            			this.redirectCount++;
            			String newUrl = connection.getHeaderField("Location");
            			// Resolves a relative Location against the current URL, so "/b" returned
            			// for a request to path /a means the same host with path /b.
            			newUrl = new URL(u, newUrl).toString();
            			HttpLog.log("oldUrl = "+urlNew+"newUrl = "+newUrl);
            			// The old connection is closed before recursing, and nulling it keeps this
            			// call's finally block from disconnecting it a second time.
            			disconnectQuietly(connection, null);
            			connection = null;
            			boolean isNewUrlIp = UrlUtils.isIpUrl(newUrl);
            			// When the redirect target is a host name, the caller's own header map
            			// loses its Host entry in place, so this and any later request using that
            			// map send no fixed Host header; an IP target keeps it.
            			if(!isNewUrlIp){
            				HttpLog.log("newUrl is not ip redirect");
            				if(httpExtendHeaders!=null){
            					httpExtendHeaders.remove("Host");
            				}
            			}
            			// Passing canRedirectIp true stops retry and ip parameters from being
            			// added to the Location URL again; this call returns whatever the nested
            			// call returns.
            			return postRequest(newUrl, content, proxy, readTimeout, connectTimeout, gzip, httpExtendHeaders, cookie, cacheLastModifyOrTag, retry_count, ip, needRedirect, true,userAgent);
            		}else{
            			HttpLog.log("error: redirect count is exceed max count");
            			error = true;
            		}
            	} else if (responseCode == 304) {
                    // use cache
                    HttpLog.log("304: server no new data, will use cached data");
                    // The caller's cached string is returned as the body with fromCache set to
                    // true.
                    if (cacheLastModifyOrTag != null) {
                        body = cacheLastModifyOrTag;
                        cached = true;
                    } else {
                        HttpLog.log("error: no cache data");
                        error = true;
                    }
                }else if(!needRedirect){
                	HttpLog.log("will use followRedirects re request");
                	disconnectQuietly(connection, null);
                	connection = null;
                	return postRequest(url, content, proxy, readTimeout, connectTimeout, gzip, httpExtendHeaders, cookie, cacheLastModifyOrTag, retry_count, ip, true, false,userAgent);
                	
                } else {
                    HttpLog.log("error: unexpected responseCode: " + responseCode);
                    error = true;
                }
            	
            } else {
                error = true;
            }

            // The error stream is read only for logging and may be null, in which case readStream
            // returns null and the log shows "null".
            if (error) {
                if (DebugConfig.logEnabled) {
                    HttpLog.logError(readStream(connection.getErrorStream()));
                }
                exception = new CacheException(responseCode, "responseCode is not 200, responseCode = "+responseCode);
                throw exception;
            }

            // After a 304 the stream was never opened, so the body already holds the cached
            // string.
            if (!cached)
                body = readStream(in);
            if (DebugConfig.logResponseBody)
                HttpLog.log(body);
            responseHeaders = connection.getHeaderFields();
            return new HttpResponse2(body, lastModifyOrTag, cached);
        } finally {
            // Runs on every exit, including the early redirect returns and thrown errors, so the
            // next top-level call starts counting from 0.
            disconnectQuietly(connection, in);
            this.redirectCount = 0;
        }
    }

    /**
     * Same status handling as postRequest for a GET with no body; in addition needRedirect is
     * passed to setInstanceFollowRedirects, so when it is true the platform may follow redirects
     * itself before a status reaches this code.
     */
    protected final HttpResponse2 getRequest(String url, java.net.Proxy proxy, int readTimeout,
            int connectTimeout, boolean gzip, HashMap<String, String> httpExtendHeaders, String cookie,
            String cacheLastModifyOrTag,int retry_count,String ip,boolean needRedirect,boolean canRedirectIp,
            String userAgent) throws IOException {
        HttpURLConnection connection = null;
        InputStream in = null;
        String body = null;
        boolean cached = false;
        boolean error = false;
        String lastModifyOrTag = null;
        CacheException exception =null;
        int responseCode = 0;
        String urlNew = appendRetryParams(url, retry_count,ip,canRedirectIp);
        // Unlike the POST log line, this shows exactly the URL requested.
        HttpLog.log("GET  " + urlNew);
        URL u = new URL(urlNew);
        try {
            if (proxy == null)
                connection = (HttpURLConnection) u.openConnection();
            else
                connection = (HttpURLConnection) u.openConnection(proxy);
            if (gzip)
                connection.addRequestProperty("Accept-Encoding", "gzip");
            addHeaders(connection, httpExtendHeaders);
            setCookie(connection, cookie);
            if (userAgent != null)
                connection.setRequestProperty("User-Agent", userAgent);
            // With false, 3xx responses reach the branch below, where 301/302 are followed by hand
            // under maxRedirectCount.
            connection.setInstanceFollowRedirects(needRedirect);
            connection.setRequestProperty("Connection", "Close");

            connection.setRequestMethod("GET");
            connection.setReadTimeout(readTimeout);
            connection.setConnectTimeout(connectTimeout);
            connection.connect();
            responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                in = connection.getInputStream();
                if (connection.getHeaderField("Content-Encoding") != null
                        && connection.getHeaderField("Content-Encoding").contains("gzip"))
                    in = new GZIPInputStream(in);
                lastModifyOrTag = connection.getHeaderField("Last-Modified");
            }else if (responseCode >= 300 && responseCode < 400){
            	HttpLog.log("redirect: responseCode is "+responseCode +", directCount = "+this.redirectCount+", totalRedirectCount = "+maxRedirectCount);
            	if(responseCode==302 || responseCode ==301){
            		if(this.redirectCount < maxRedirectCount){
            			this.redirectCount++;
            			String newUrl = connection.getHeaderField("Location");
            			newUrl = new URL(u, newUrl).toString();
            			HttpLog.log("oldUrl = "+urlNew+"\nnewUrl = "+newUrl);
            			disconnectQuietly(connection, null);
            			connection = null;
            			boolean isNewUrlIp = UrlUtils.isIpUrl(newUrl);
            			if(!isNewUrlIp){
            				HttpLog.log("newUrl is not ip redirect");
            				if(httpExtendHeaders!=null){
            					httpExtendHeaders.remove("Host");
            				}
            			}
            			return getRequest(newUrl, proxy, readTimeout, connectTimeout, gzip, httpExtendHeaders, cookie, cacheLastModifyOrTag, retry_count, ip, needRedirect, true,userAgent);
            		}else{
            			HttpLog.log("error: redirect count is exceed max count");
            			error = true;
            		}
            	} else if (responseCode == 304) {
                	
                    // use cache
                    HttpLog.log("304: server no new data, will use cached data");
                    if (cacheLastModifyOrTag != null) {
                        body = cacheLastModifyOrTag;
                        cached = true;
                    } else {
                        HttpLog.log("error: no cache data");
                        error = true;
                    }
                }else if(!needRedirect){
                	HttpLog.log("will use followRedirects re request");
                	disconnectQuietly(connection, null);
                	connection = null;
                	// The retry turns on platform redirect following and allows retry and ip
                	// parameters to be added again.
                	return getRequest(url, proxy, readTimeout, connectTimeout, gzip, httpExtendHeaders, cookie, cacheLastModifyOrTag, retry_count, ip,true, false,userAgent);
                	
                } else {
                    HttpLog.log("error: unexpected responseCode: " + responseCode);
                    error = true;
                }
            	 
            } else {
                error = true;
            }

            if (error) {
                if (DebugConfig.logEnabled) {
                    HttpLog.logError(readStream(connection.getErrorStream()));
                }
                exception = new CacheException(responseCode, "responseCode is not 200, responseCode = "+responseCode);
            }

            // Throwing here has the same effect as the direct throw in postRequest; the finally
            // block still disconnects and resets the counter.
            if(exception!=null){
            	throw exception;
            }
            if (!cached)
                body = readStream(in);

            if (DebugConfig.logResponseBody)
                HttpLog.log(body);
            responseHeaders = connection.getHeaderFields();
            return new HttpResponse2(body, lastModifyOrTag, cached);
        } finally {
            disconnectQuietly(connection, in);
            this.redirectCount = 0;
        }
    }

    /**
     * Reads the whole stream into a String with the platform default charset, 100 chars at a time,
     * and closes the reader and with it the stream when done; a null stream gives null.
     */
    private static String readStream(InputStream in) throws IOException {
        if (in == null)
            return null;
        int ch = 0;
        char[] buff = new char[100];
        StringBuilder sb = new StringBuilder();
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(in);
            while ((ch = isr.read(buff)) != -1) {
                sb.append(buff, 0, ch);
            }
        } catch (IOException e) {
            throw e;
        } finally {
            IoUtil.closeQuietly(isr);
        }
        return sb.toString();
    }

    /**
     * Result of one request: body text, or the cached string on a 304, the Last-Modified header
     * from a 200, and whether the cached value was used.
     */
    public final static class HttpResponse2 {
        public String body;
        public String lastModified;
        public boolean fromCache;

        public HttpResponse2(String body, String lastModified, boolean cached) {
            this.body = body;
            this.lastModified = lastModified; 
            this.fromCache = cached;
        }

    }

    /**
     * Adds __retry when retry_count is above 0 and __ip when ip is non-empty, each only if the url
     * lacks it already, joined with '&' or '?' as the url needs. Example: "/p?a=1" with retry 2
     * and ip "x" gives "/p?a=1&__retry=2&__ip=x"; "/p" with retry 0 and ip "x" gives "/p?__ip=x".
     * canRedirectIp true returns the url untouched.
     */
    private static String appendRetryParams(String url,int retry_count,String ip,boolean canRedirectIp) {
    	if(canRedirectIp){
    		return url;
    	}
        if (retry_count > 0 && url != null && !url.contains("__retry"))
            url = url.contains("?") ? url + "&__retry=" + retry_count : url + "?__retry=" + retry_count;
        if(ip != null && ip.length()>0 && url != null && !url.contains("__ip")){
        	url = url.contains("?") ? url + "&__ip=" + ip : url + "?__ip=" + ip;
        }
        return url;
    }

    /**
     * Builds the platform's default trust manager; init with a null KeyStore makes the factory use
     * the system trust store. Exactly one X509TrustManager is required, otherwise
     * IllegalStateException; a checked security failure becomes AssertionError.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory
                    .getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            throw new AssertionError();
        }
    }

    static {
        // Runs once when the class loads and changes the defaults for every HttpsURLConnection in
        // the process, not only this class's. The caught exceptions all arise before either setter
        // runs, so on failure the stack trace is printed and the platform defaults stay in place.
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[] { defaultTrustManager() }, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new HttpsHostnameVerifier());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Swallows disconnect failures and closes quietly so it can run inside finally without masking
     * an exception already in flight; either argument may be null.
     */
    private static void disconnectQuietly(HttpURLConnection connection, InputStream in) {
        if (connection != null)
            try {
                connection.disconnect();
            } catch (Exception e) {
            }
        IoUtil.closeQuietly(in);
    }

    /**
     * A null cookie sends no Cookie header.
     */
    private static void setCookie(HttpURLConnection connection, String cookie) {
        if (cookie == null)
            return;
        connection.setRequestProperty("Cookie", cookie);
    }

    /**
     * Uses addRequestProperty, so a key already set on the connection gets an extra value instead
     * of being replaced; a null map adds nothing.
     */
    private static void addHeaders(HttpURLConnection connection, HashMap<String, String> headers) {
        if (headers == null)
            return;
        for (Map.Entry<String, String> entry : headers.entrySet())
            connection.addRequestProperty(entry.getKey(), entry.getValue());
    }
}
