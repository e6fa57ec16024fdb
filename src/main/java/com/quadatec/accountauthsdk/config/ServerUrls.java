package com.quadatec.accountauthsdk.config;

import com.android.letvmanager.LetvManager;

/*
 * Resolves the SSO base URL used by the OAuth APIs, depending on the device UI type.
 */
public final class ServerUrls {

    public static String getBaseUrl() {
        // A non-null letv.sso.url system property takes precedence over the UI-type lookup.
        String baseUrl = System.getProperty("letv.sso.url");
        if (baseUrl != null) return baseUrl;
        String uiType = LetvManager.getLetvUiType();
        // The match ignores case; a null UI type gets the default host.
        if (uiType != null && "cibn".equalsIgnoreCase(uiType)) {
            return "https://sso.partner-tv.example";
        }
        return  "https://sso.account-tv.example";
    }
}
