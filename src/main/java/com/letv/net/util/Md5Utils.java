/*
 * Returns the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex characters, two per digest
 * byte.
 */
package com.letv.net.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {

    /**
     * 计算字符串的md5值
     */
    public static String md5(String plain) {
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.reset();
            digester.update(plain.getBytes("utf-8"));
            byte[] digest = digester.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                int value = b;
                // Bytes are signed, so -1 becomes 255 and prints as "ff".
                if (value < 0) {
                    value += 256;
                }
                // Pads values below 16, so 10 gives "0a" rather than "a" and every byte stays two
                // characters.
                if (value < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(value));
            }
            return new String(sb);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
