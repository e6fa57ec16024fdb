/*
 * Stand-in for Alibaba SecurityGuard (SecurityGuardManager), a native component (libsgmain with an
 * encrypted key image) that cannot run on the JVM. Pure Java: each key name has a secret derived
 * from it; signing is HMAC-SHA256 (hex) and static data encryption is AES (Base64), reversible.
 * The API-gateway stand-in (stubs.server.YunosGateway) checks signatures and decrypts with it.
 */
package com.alibaba.wireless.security.open;

import android.content.Context;
import android.util.Base64;

import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecurityGuardManager {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final SecurityGuardManager instance = new SecurityGuardManager();

    /**
     * The context is ignored and the one shared instance is returned; the library uses the context
     * to start its native component for the app.
     */
    public static SecurityGuardManager getInstance(Context context) {
        return instance;
    }

    public ISecureSignatureComponent getSecureSignatureComp() {
        return new ISecureSignatureComponent() {
            @Override
            public String signRequest(SecurityGuardParamContext context, String authCode) throws SecException {
                try {
                    Mac mac = Mac.getInstance("HmacSHA256");
                    mac.init(new SecretKeySpec(secret(context.appKey), "HmacSHA256"));
                    StringBuilder hex = new StringBuilder();
                    for (byte b : mac.doFinal(context.paramMap.get("INPUT").getBytes(UTF8))) {
                        hex.append(String.format("%02x", b & 0xff));
                    }
                    return hex.toString();
                } catch (Exception e) {
                    throw new SecException("sign failed", e);
                }
            }
        };
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return new IStaticDataEncryptComponent() {
            @Override
            public String staticSafeEncrypt(int mode, String key, String data, String authCode) throws SecException {
                try {
                    return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(UTF8)), Base64.NO_WRAP);
                } catch (Exception e) {
                    throw new SecException("encrypt failed", e);
                }
            }

            @Override
            public String staticSafeDecrypt(int mode, String key, String data, String authCode) throws SecException {
                try {
                    return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP)), UTF8);
                } catch (Exception e) {
                    throw new SecException("decrypt failed", e);
                }
            }
        };
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(secret(key), "AES"));
        return cipher;
    }

    private static byte[] secret(String key) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(("securityguard-standin:" + key).getBytes(UTF8));
    }
}
