/*
 * Hashes a string's UTF-8 bytes with MD5 and returns lowercase hex: the full 32 characters, or the
 * middle 16. Both entry points return "" if UTF-8 encoding is unsupported and rethrow a missing
 * algorithm as a RuntimeException; a null key throws a NullPointerException.
 */
package com.letv.coresdk.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    public static String to16bitMd5(String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(key.getBytes("utf-8"));
            String temp = toHexString(md.digest());
            // Characters 8 through 23 of the 32-character hex digest, that is digest bytes 4
            // through 11.
            String result = temp.substring(8, 24);
            return result;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            // Java bytes are signed, so negative values are shifted into 0 to 255: byte -1 becomes
            // 255, written "ff".
            int value = aByte;
            if (value < 0) {
                value += 256;
            }
            // Zero-pads single-digit values so each byte takes exactly two characters: 10 becomes
            // "0a".
            if (value < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(value));
        }
        return sb.toString();
    }

    public static String toMd5(String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(key.getBytes("utf-8"));
            return toHexString(md.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }
}
