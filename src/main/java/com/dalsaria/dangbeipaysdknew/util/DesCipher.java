/*
 * Encrypts bytes with DES in CBC mode with PKCS5 padding and returns the ciphertext as Base64 text
 * from Base64Coder; decrypt and decryptString reverse this. Each call builds a fresh key and
 * Cipher from the given key string. Failures are logged rather than thrown: encrypt then returns
 * an empty string and decrypt returns null. encryptString and decryptString pass the same key
 * literal.
 */
package com.dalsaria.dangbeipaysdknew.util;

import com.dalsaria.dangbeipaysdknew.http.PayLogUtils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES加密
 */
public class DesCipher {

    // 加密数据
    public static String encryptString(String jm) {
        // String.getBytes here and in decryptString uses the platform default charset, so both
        // ends should share that charset for text to round-trip.
        return encrypt("", jm.getBytes());
    }

    // 加密
    public static String encrypt(String key, byte[] szSrc) {

        String ret = "";
        try {

            // DESKeySpec reads the first 8 bytes of the key and throws if there are fewer; that
            // exception lands in the catch, and the method returns "".
            DESKeySpec desKey = new DESKeySpec(key.getBytes());

            SecretKeyFactory keyFactory = SecretKeyFactory
                    .getInstance("DES");

            SecretKey securekey = keyFactory.generateSecret(desKey);

            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

            IvParameterSpec param = new IvParameterSpec("".getBytes());

            cipher.init(Cipher.ENCRYPT_MODE, securekey, param);

            byte[] ciphertext = cipher.doFinal(szSrc);

            // PKCS5 padding makes the ciphertext a multiple of 8 bytes. For example, 5 input bytes
            // give 8 cipher bytes and 8 input bytes give 16.
            ret = Base64Coder.encode(ciphertext);

        } catch (Exception e) {
            e.printStackTrace();
            PayLogUtils.d("encode Exception : " + e.toString());
        }

        return ret;

    }

    // 解密
    public static byte[] decrypt(String key, byte[] szSrc) {

        byte[] ret = null;
        try {
            SecureRandom sr = new SecureRandom();

            DESKeySpec dks = new DESKeySpec(key.getBytes());

            SecretKeyFactory kf = SecretKeyFactory.getInstance("DES");

            SecretKey securekey = kf.generateSecret(dks);

            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

            IvParameterSpec param = new IvParameterSpec("".getBytes());

            cipher.init(Cipher.DECRYPT_MODE, securekey, param);

            // A wrong key or corrupted input makes doFinal throw, usually with a padding error,
            // which leaves ret null.
            ret = cipher.doFinal(szSrc);

        } catch (Exception e) {
            e.printStackTrace();
            PayLogUtils.d("decode Exception : " + e.toString());

        }
        return ret;

    }

    // 解密数据
    public static String decryptString(String jm) {

        String ret = "";
        // Base64 errors are swallowed here, and so is a null from decrypt, because it makes new
        // String throw. Any failure therefore yields "".
        try {
            if (System.getProperty("os.name") != null
                    && (System.getProperty("os.name")
                    .equalsIgnoreCase("sunos") || System
                    .getProperty("os.name").equalsIgnoreCase("linux"))) {
                ret = new String(decrypt("",
                        Base64Coder.decode(jm)));
            } else {
                ret = new String(decrypt("",
                        Base64Coder.decode(jm)));
            }
        } catch (Exception e) {
        }
        return ret;
    }
}
