/*
 * Returns the MD5 digest of a string's default-charset bytes as lowercase hex.
 */
package cn.braletor.paysdk.base.util;

import java.security.MessageDigest;

public class TextEncoder {
    public static final String md5(String value) {
        try {
            byte[] bytes = value.getBytes();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            bytes = digest.digest();
            StringBuffer sb = new StringBuffer();
            int length = bytes.length;
            for (int i = 0; i < length; i++) {
                // Masks the sign so each byte is 0–255; values under 0x10 get a leading zero, so
                // 0x0A becomes "0a" and the result always has 32 characters.
                int n = (int) bytes[i] & 0xFF;
                if (n < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(n));
            }
            return sb.toString();
        } catch (Exception e) {
        }
        // Any exception, such as one from a null value, is swallowed and yields null.
        return null;
    }
}
