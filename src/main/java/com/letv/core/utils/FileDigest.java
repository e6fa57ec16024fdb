/*
 * Computes a file's MD5 digest as a 32-character lowercase hex string by mapping the whole file
 * read-only and hashing it in one update. Any failure, such as a missing file, is printed and
 * yields null, and the stream is closed in every case.
 */
package com.letv.core.utils;

import com.letv.core.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class FileDigest {

    private static final String TAG = "FileDigest";

    public static String getMd5ByFile(File file) {
        Logger.log(TAG, "FileDigest.getMd5ByFile start: file = " + file);
        String value = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            // Signum 1 keeps the digest non-negative, and %032x restores the leading zeros that
            // BigInteger drops, so a digest starting with byte 0x0f still prints 32 digits
            // beginning "0f".
            BigInteger bi = new BigInteger(1, md5.digest());
            value = String.format("%032x", bi);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.log(TAG, "FileDigest.getMd5ByFile end");
        return value;
    }
}
