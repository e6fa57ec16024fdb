package com.aliyun.poppy.apigateway.client.net;

import com.aliyun.poppy.apigateway.log.LoggerFactory;
import com.aliyun.poppy.apigateway.util.U;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HttpConnection extends HttpURLConnectionAdapter {
    protected final HttpSession session;
    private boolean responseCookieSet = false;

    public HttpConnection(HttpSession session) {
        this.session = session;
    }

    public HttpSession getSession() {
        return session;
    }

    public void open(String url) throws IOException {
        open(new URL(url));
    }

    public void open(URL url) throws IOException {
        if (getConnection() != null) {
            return;
        }
        Proxy proxy = getSession().getProxy();
        boolean status = false;
        final HttpURLConnection conn =
                (HttpURLConnection) (proxy == null ? url.openConnection()
                        : url.openConnection(proxy));
        try {
            LoggerFactory.getILogger().d("set api.yunos.com host");
            conn.setRequestProperty("Host","api.yunos.com");
            if (conn instanceof HttpsURLConnection) {
                initHttpsConnection((HttpsURLConnection) conn);
            }
            initRequestCookies(conn);
            super.setConnection(conn);
            status = true;
        } catch (Exception e) {
            LoggerFactory.getILogger().e(e.getMessage());
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            throw new IOException(e);
        } finally {
            if (!status) {
                conn.disconnect();
            }

        }
    }

    private URI getCookieBase(URL url) throws IOException {
        try {
            return url.toURI();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    protected void initRequestCookies(HttpURLConnection conn) throws IOException {
        CookieManager m = getSession().getCookieManager();
        if (m == null) {
            return;
        }
        Map<String, List<String>> map = m.get(getCookieBase(conn.getURL()),
                Collections.<String, List<String>>emptyMap());
        if (map != null) {
            for (Map.Entry<String, List<String>> ent : map.entrySet()) {
                final String key = ent.getKey();
                if (U.isEmpty(key)) {
                    continue;
                }
                final List<String> values = ent.getValue();
                if (values == null) {
                    continue;
                }
                for (String v : values) {
                    if (U.isEmpty(v)) {
                        continue;
                    }
                    conn.addRequestProperty(key, v);
                }
            }
        }
    }

    protected void setResponseCookies(HttpURLConnection conn) throws IOException {
        // store the cookies sent by the server, only once per connection
        try {
            if (responseCookieSet) {
                return;
            }
            responseCookieSet = true;
            if (conn == null) {
                return;
            }
            CookieManager cm = getSession().getCookieManager();
            if (cm == null) {
                return;
            }
            cm.put(getCookieBase(conn.getURL()), conn.getHeaderFields());
        } catch (Exception e) {
            LoggerFactory.getILogger().e(e.getMessage());
        }
    }

    protected void initHttpsConnection(HttpsURLConnection conn) throws IOException {
        SSLSocketFactory sf = getSession().getSslSocketFactory();
        if (sf == null) {
            try {
                sf = Https.getInstance().getSslSocketFactory();
                getSession().setSslSocketFactory(sf);
            } catch (Exception e) {
                if (e instanceof IOException) {
                    throw (IOException) e;
                }
                throw new IOException(e);
            }
        }
        if (sf != null) {
            conn.setSSLSocketFactory(sf);
        }
        try {
            //若dns不对，则此方法会校验失败，
            conn.setHostnameVerifier(Https.getInstance().getHostnameVerifier());
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    @Override
    public InputStream getInputStream() throws IOException {
        connect();
        return super.getInputStream();
    }

    @Override
    public void connect() throws IOException {
        super.connect();
        setResponseCookies(getConnection());
    }

    public void dump() {
        dump(new PrintWriter(System.err, true));
    }

    public void dump(PrintWriter out) {
        out.println(getRequestMethod() + " " + getURL());
        for (Map.Entry<String, List<String>> ent : getRequestProperties().entrySet()) {
            for (String v : ent.getValue()) {
                out.println(ent.getKey() + ": " + v);
            }
        }
        out.println();
    }
}
