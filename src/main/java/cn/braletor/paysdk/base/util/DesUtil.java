/*
 * Decrypts a hex-encoded DES ciphertext with a string key and returns the plaintext as a string.
 * decrypt turns the hex text into bytes, builds a DES secret key from the key's bytes, runs the
 * cipher in decrypt mode and decodes the result with the platform default charset.
 */
package cn.braletor.paysdk.base.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 功能描述：DES解密 <br/>
 */

public class DesUtil {

    /**
     * Each failure from key setup or decryption is thrown to the caller; an odd-length or non-hex
     * data string throws an IllegalArgumentException from hexStringToBytes.
     */
    public static String decrypt(String data, String key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return new String(desDecrypt(hexStringToBytes(data.getBytes()), key.getBytes()));
    }

    private static byte[] desDecrypt(byte[] data, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // 随机数源
        SecureRandom sr = new SecureRandom();

        // 创建一个DESKeySpec对象
        DESKeySpec desKey = new DESKeySpec(key);

        // 创建一个密匙工厂，使用密匙工厂将DESKeySpec转换成SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        // DESKeySpec takes the first eight bytes of the key and throws InvalidKeyException when
        // fewer are given.
        SecretKey securekey = keyFactory.generateSecret(desKey);

        // Cipher对象实际完成解密操作
        Cipher cipher = Cipher.getInstance("DES");

        // 用密匙初始化Cipher对象
        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);

        // 正式执行解密操作
        return cipher.doFinal(data);
    }

    // 十六进制字符转换为字节
    private static byte[] hexStringToBytes(byte[] bytes) {
        if (bytes.length % 2 != 0) {
            throw new IllegalArgumentException("\u957f\u5ea6\u4e0d\u662f\u5076\u6570");
        }
        // Each pair of hex characters becomes one byte, so "0aff" gives 0x0A and 0xFF; the cast
        // stores values above 127 as negative bytes.
        byte[] newBytes = new byte[bytes.length / 2];
        for (int n = 0; n < bytes.length; n += 2) {
            String item = new String(bytes, n, 2);
            newBytes[n / 2] = (byte) Integer.parseInt(item, 16);
        }
        return newBytes;
    }
}
