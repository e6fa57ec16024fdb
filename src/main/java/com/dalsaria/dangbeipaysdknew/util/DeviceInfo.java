/*
 * Gathers device identity values from Android services: IMEI, model, brand, Wi-Fi MAC and the app
 * version name. Missing or empty values become "". getUniqueId joins four of them in a fixed order
 * and passes the result through hash, which digests it and hex-encodes the bytes.
 */
package com.dalsaria.dangbeipaysdknew.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;

public class DeviceInfo {

    /**
     * Returns the lowercase hex form of the digest of s, two characters per byte. If the digest
     * cannot be created, it returns "".
     */
    public static String hash(String s) {
        MessageDigest m = null;

        try {
            m = MessageDigest.getInstance("");

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        byte[] p_md5Data = m.digest(s.getBytes());

        StringBuffer m_szUniqueID = new StringBuffer();

        for (int i = 0; i < p_md5Data.length; i++) {
            int b = (0xFF & p_md5Data[i]);

            // Integer.toHexString drops leading zeros, so bytes 0x0 to 0xF get a "0" prefix: 0x0A
            // becomes "0a" while 0xAB stays "ab".
            if (b <= 0xF) {
                m_szUniqueID.append("0");
            }

            m_szUniqueID.append(Integer.toHexString(b));
        }

        return m_szUniqueID.toString();

    }


    public static String getVersionName(Context context) {
        try {

            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            String szVersion = pi.versionName;

            // An absent or empty versionName and a NameNotFoundException both fall through to "".
            if (szVersion != null && szVersion.length() > 0) {
                return szVersion;
            }

        } catch (Exception e) {
        }
        return "";
    }

    public static String getUniqueId(Context context) {

        // Reordering the parts changes the resulting id. Each getter returns "" instead of null,
        // so a missing part only shortens the string.
        String szUniqueId = getImei(context) + getModel()
                + getBrand() + getMacAddress(context);

        szUniqueId = hash(szUniqueId);

        return szUniqueId;
    }


    public static String getImei(Context context) {

        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            // getDeviceId can throw a SecurityException when phone-state permission is missing;
            // the catch turns that into "".
            String szImei = tm.getDeviceId();

            if ((szImei != null) && (szImei.length() > 0)) {
                // Spaces are stripped, so an IMEI reported with spaces hashes the same as one
                // without.
                szImei = szImei.replace(" ", "");
                return szImei;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getModel() {

        String szModel = Build.MODEL;

        if ((szModel != null) && (szModel.length() > 0)) {
            return szModel;
        }

        return "";
    }

    public static String getBrand() {
        String szBrand = Build.BRAND;

        if ((szBrand != null) && (szBrand.length() > 0)) {
            return szBrand;
        }

        return "";
    }

    public static String getMacAddress(Context context) {

        String szMacAddress = "";

        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        // A null WifiInfo leaves the initial "", and a null or empty MAC also returns "".
        if (wifiInfo != null) {
            szMacAddress = wifiInfo.getMacAddress();

            if ((szMacAddress == null) || (szMacAddress.length() <= 0)) {
                return "";
            }
        }

        return szMacAddress;
    }


}
