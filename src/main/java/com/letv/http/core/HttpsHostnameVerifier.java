/*
 * Hostname check for https that captures the JDK's default verifier when constructed and delegates
 * every call to it.
 */
package com.letv.http.core;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * https域名校验：交给系统原有的校验器
 */
public final class HttpsHostnameVerifier implements HostnameVerifier {

    /**
     * Captured once per instance, so a later HttpsURLConnection.setDefaultHostnameVerifier does
     * not change instances that already exist.
     */
    private final HostnameVerifier systemVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return systemVerifier.verify(hostname, session);
    }
}
