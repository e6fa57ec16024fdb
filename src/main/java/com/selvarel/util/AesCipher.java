/*
 * Turns text into uppercase hex ciphertext and back with AES in CBC mode and PKCS5 padding. A
 * 128-bit key is derived by seeding a SHA1PRNG random source with the key string's bytes and
 * passing it to an AES KeyGenerator. Both directions use that same derivation and the same
 * block-sized IV, so only the hex text is passed between them, and decrypt depends on the
 * derivation giving the same key bytes each time. String bytes use the platform default charset.
 */
package com.selvarel.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

/**
 * Returns null when any step throws, for example on a null key or text, after printing the stack
 * trace.
 */
public static String encrypt(String key, String toEncrypt) {
byte[] result = null;
try {
result = encryptBytes(deriveKey(key.getBytes()), toEncrypt.getBytes());
} catch (Exception e) {
e.printStackTrace();
}
if (result != null) {
return bytesToHex(result);
}
return null;
}

/**
 * Any failure, such as malformed hex or padding that does not check out after decryption, returns
 * null instead of throwing.
 */
public static String decrypt(String key, String toDecrypt) {
try {
return new String(decryptBytes(deriveKey(key.getBytes()), hexToBytes(toDecrypt)));
} catch (Exception e) {
return null;
}
}

private static byte[] deriveKey(byte[] seed) throws NoSuchAlgorithmException, NoSuchProviderException {
KeyGenerator generator = KeyGenerator.getInstance("AES");
SecureRandom random = SecureRandom.getInstance("SHA1PRNG", "Crypto");
random.setSeed(seed);
generator.init(128, random);
return generator.generateKey().getEncoded();
}

private static byte[] encryptBytes(byte[] key, byte[] input) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
// Mode 1 is Cipher.ENCRYPT_MODE; decryptBytes passes 2, Cipher.DECRYPT_MODE.
cipher.init(1, secretKeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
return cipher.doFinal(input);
}

private static byte[] decryptBytes(byte[] key, byte[] input) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
cipher.init(2, secretKeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
return cipher.doFinal(input);
}

/**
 * Reads two hex digits per byte in either case and ignores an odd trailing digit; "FF" parses to
 * 255 and byteValue turns it into -1.
 */
public static byte[] hexToBytes(String str) {
byte[] bytes = new byte[str.length() / 2];
for (int i = 0; i < bytes.length; i++) {
bytes[i] = Integer.valueOf(str.substring(2 * i, 2 * i + 2), 16).byteValue();
}
return bytes;
}

public static String bytesToHex(byte[] data) {
if (data == null) {
return "";
}
int len = data.length;
StringBuffer buf = new StringBuffer(2 * len);
for (int j = 0; j < len; j++) {
append(buf, data[j]);
}
return buf.toString();
}

/**
 * Example: byte -1 stays -1 as an int; (v >> 4) & 0xF and v & 0xF are both 15, giving "FF".
 */
private static void append(StringBuffer buf, byte value) {
String hDigits = "0123456789ABCDEF";
int v = value;
buf.append(hDigits.charAt(v >> 4 & 0xF)).append(hDigits.charAt(v & 0xF));
}
}
