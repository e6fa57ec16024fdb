package com.aliyun.poppy.apigateway.util;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES(ECB/PKCS5Padding)加解密，key为16/24/32字节
 */
public class AESUtilByte {

    /**
     * @param base64 结果是否转为Base64文本
     */
    public static byte[] encode(byte[] key, byte[] data, boolean base64)
            throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
        return base64 ? Base64.encode(encrypted, Base64.NO_WRAP) : encrypted;
    }

    /**
     * @param base64 data是否为Base64文本
     */
    public static byte[] decode(byte[] key, byte[] data, boolean base64)
            throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        return cipher(Cipher.DECRYPT_MODE, key).doFinal(base64 ? Base64.decode(data, Base64.NO_WRAP) : data);
    }

    private static Cipher cipher(int mode, byte[] key) throws InvalidKeyException {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher;
        } catch (InvalidKeyException e) {
            throw e;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
