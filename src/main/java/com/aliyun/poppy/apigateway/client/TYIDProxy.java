/*
 * Wraps the Security Guard SDK to sign, encrypt and decrypt gateway data under the fixed key name
 * "gatewaykey" and the auth code passed in. The constructor obtains the manager and reads the
 * device uuid once. Signing adds that uuid and a timestamp in seconds to the caller's map, sorts
 * the keys, and joins each key and value with NUL characters before signing the result. Failures
 * after construction are logged and returned as null rather than thrown.
 */
package com.aliyun.poppy.apigateway.client;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.aliyun.poppy.apigateway.log.LoggerFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

public class TYIDProxy {

    private SecurityGuardManager sgm = null;
    private static final char delimiter = (char) 0;

    private String uuid;

    private String gatewaykey = "gatewaykey";
    private String safePicAuthCode;

    /**
     * A null context is rejected at once. Any failure while getting the SDK manager or the uuid is
     * logged and rethrown as a generic Exception.
     */
    public TYIDProxy(Context context, String safePicAuthCode) throws Exception {
        if (context == null) {
            throw new Exception("context is null");
        }
        this.safePicAuthCode = safePicAuthCode;

        try {
            sgm = SecurityGuardManager.getInstance(context);
            uuid = getUUID();
        } catch (Exception e) {
            LoggerFactory.getILogger().e(e.getMessage(), e);
            throw new Exception("init tyidproxy error");
        }
    }

    public void unbind() {
    }

    /**
     * Modifies the caller's map by adding or overwriting "uuid" and "t". It returns null for a
     * null map or any exception, including a null map value, which fails at val.toString().
     */
    public Bundle proxySignSync(String context, HashMap<String, String> paramMap) {
        if (paramMap == null) {
            return null;
        }
        Bundle signData = new Bundle();

        try {
            paramMap.put("uuid", uuid);

            // A negative value from LocalEnvironment falls back to the device clock. Either way
            // milliseconds become whole seconds, e.g. 12345678 ms becomes 12345.
            long t = LocalEnvironment.getNowTimestamp();
            if (t < 0)
                t = System.currentTimeMillis();
            t = t / 1000;
            paramMap.put("t", String.valueOf(t));

            StringBuffer buff = new StringBuffer();
            Object[] keyArray = paramMap.keySet().toArray();

            //参数名升序排序
            Arrays.sort(keyArray);

            Object val = null;
            for (int i = 0; i < keyArray.length; i++) {
                val = paramMap.get((String) keyArray[i]);
                buff.append((String) keyArray[i]);
                buff.append(delimiter);
                // For the map {b=2, a=1} plus t and uuid, the signed string is a, 1, b, 2, t, its
                // value, uuid, its value, each followed by a NUL.
                buff.append(val.toString());
                buff.append(delimiter);
            }

            String sign = sign(context, buff.toString());
            signData.putString("sign", sign);
            // The seconds value is narrowed to int, which holds values up to 2147483647.
            signData.putInt("t", (int) t);
            signData.putString("uuid", uuid);
        } catch (Exception e) {
            LoggerFactory.getILogger().e(e.getMessage(), e);
            return null;
        }

        return signData;
    }

    public String decrypt(String data) {
        // Returns null only on SecException; other runtime exceptions from the SDK propagate to
        // the caller.
        IStaticDataEncryptComponent sdec = sgm.getStaticDataEncryptComp();
        try {
            String str = sdec.staticSafeDecrypt(16, gatewaykey, data, safePicAuthCode);
            return str;
        } catch (SecException e) {
            LoggerFactory.getILogger().e(e.getMessage(), e);
        }
        return null;
    }

    public String encrypt(String data) {
        IStaticDataEncryptComponent sdec = sgm.getStaticDataEncryptComp();
        try {
            String str = sdec.staticSafeEncrypt(16, gatewaykey, data,  safePicAuthCode);
            return str;
        } catch (SecException e) {
            LoggerFactory.getILogger().e(e.getMessage(), e);
        }
        return null;
    }

    /**
     * Returns null for null input or when the SDK throws SecException. The whole joined string
     * goes in under the "INPUT" key with the key name "gatewaykey".
     */
    private String sign(String context, String input) {
        if (input == null) {
            return null;
        }

        String str = null;
        try {

            ISecureSignatureComponent sig = sgm.getSecureSignatureComp();

            SecurityGuardParamContext spc = new SecurityGuardParamContext();
            spc.appKey = gatewaykey;
            spc.requestType = 4;

            HashMap paramMap = new HashMap();
            paramMap.put("INPUT", input);
            spc.paramMap = paramMap;

            str = sig.signRequest(spc, safePicAuthCode);

        } catch (SecException e) {
            LoggerFactory.getILogger().e(e.getMessage(), e);
        }

        return str;
    }

    /**
     * Calls the hidden android.os.SystemProperties.get through reflection, tries a second property
     * when the first is empty, and prints any reflection failure. The result is never null or
     * empty: "unknown" is the last fallback.
     */
    public static String getUUID() {
        String uuid = "";
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method get
                    = systemPropertiesClass.getMethod("get", String.class, String.class);
            uuid = (String) get.invoke(null, "ro.aliyun.clouduuid", "");
            if ("".equals(uuid) || uuid == null) {
                uuid = (String) get.invoke(null, "ro.sys.aliyun.clouduuid", "");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        if ("".equals(uuid) || uuid == null) {
            uuid = "unknown";
        }

        return uuid;
    }

}
