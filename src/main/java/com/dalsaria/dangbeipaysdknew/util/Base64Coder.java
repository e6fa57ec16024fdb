/*
 * Converts bytes to standard Base64 text and back, using the 64-character ALPHABET with '='
 * padding. encode packs each three input bytes into a 24-bit int and emits four 6-bit indices,
 * adding a space after every fifteenth group. decode hands the text to decodeInto, which skips
 * whitespace between groups, reverses the packing and writes the bytes into a stream.
 */
package com.dalsaria.dangbeipaysdknew.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Coder {
    private final static char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static String encode(byte[] data)
    {
        int length = data.length;
        StringBuffer buffer = new StringBuffer(3 * data.length / 2);
        int pos = 0;
        // end is the last index where a full three-byte group can still start. For 7 bytes end is
        // 4, so groups start at 0 and 3, and one byte is left for the padding branch.
        int end = length - 3;
        int groups = 0;
        while (pos <= end)
        {
            // Example: the bytes 'M', 'a', 'n' (0x4D, 0x61, 0x6E) form 0x4D616E, whose 6-bit
            // slices 19, 22, 5 and 46 give "TWFu".
            int triple = (0xFF & data[pos]) << 16 | (0xFF & data[(pos + 1)]) << 8 | 0xFF & data[(pos + 2)];
            int first = triple >> 18 & 0x3F;
            int second = triple >> 12 & 0x3F;
            int third = triple >> 6 & 0x3F;
            int fourth = triple & 0x3F;
            buffer.append(ALPHABET[first]);
            buffer.append(ALPHABET[second]);
            buffer.append(ALPHABET[third]);
            buffer.append(ALPHABET[fourth]);
            pos += 3;
            // 每 15 组插入一个空格
            if (groups >= 14)
            {
                groups = 0;
                buffer.append(" ");
            }
            else
            {
                groups++;
            }
        }
        // After the loop, 0, 1 or 2 bytes are left over. Two leftovers give three characters plus
        // "=", so "Ma" becomes "TWE=". An empty array matches neither branch and yields "".
        if (pos == end + 1)
        {
            int pair = (0xFF & data[pos]) << 16 | (0xFF & data[(pos + 1)]) << 8;
            int first = pair >> 18 & 0x3F;
            buffer.append(ALPHABET[first]);
            buffer.append(ALPHABET[(pair >> 12 & 0x3F)]);
            buffer.append(ALPHABET[(pair >> 6 & 0x3F)]);
            buffer.append("=");
        }
        else if (pos == end + 2)
        {
            // One leftover byte gives two characters plus "==", so "M" becomes "TQ==".
            int single = (0xFF & data[pos]) << 16;
            buffer.append(ALPHABET[(single >> 18 & 0x3F)]);
            buffer.append(ALPHABET[(single >> 12 & 0x3F)]);
            buffer.append("==");
        }
        return buffer.toString();
    }

    /**
     * Maps a character back to its 6-bit index. '=' counts as 0, so padding adds no bits, and any
     * character outside the alphabet throws a RuntimeException.
     */
    private static int decodeChar(char c)
    {
        if ((c >= 'A') && (c <= 'Z')) {
            return c - 'A';
        }
        if ((c >= 'a') && (c <= 'z')) {
            return 26 + (c - 'a');
        }
        if ((c >= '0') && (c <= '9')) {
            return 26 + 26 + (c - '0');
        }
        switch (c)
        {
            case '+':
                return 62;
            case '/':
                return 63;
            case '=':
                return 0;
        }
        throw new RuntimeException("unexpected code: " + c);
    }

    /**
     * An IOException from decodeInto is rethrown unchecked, so callers only ever see
     * RuntimeException, including for invalid characters.
     */
    public static byte[] decode(String text)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try
        {
            decodeInto(text, stream);
        }
        catch (IOException e)
        {
            throw new RuntimeException();
        }
        byte[] bytes = stream.toByteArray();
        try
        {
            stream.close();
        }
        catch (IOException e)
        {
            System.err.println("Error while decoding BASE64: " + e.toString());
        }
        return bytes;
    }

    /**
     * Reads four characters at a time, and each group must be contiguous and complete, because pos
     * + 1 to pos + 3 are read without a bounds check.
     */
    private static void decodeInto(String text, OutputStream out)
            throws IOException
    {
        int length = text.length();
        int pos = 0;
        while (true)
        {
            // 跳过各组之间的空白字符
            if (pos < length && text.charAt(pos) <= ' ')
            {
                pos++;
                continue;
            }
            if (pos == length) {
                return;
            }
            int value = (decodeChar(text.charAt(pos)) << 18) + (decodeChar(text.charAt(pos + 1)) << 12);
            value += decodeChar(text.charAt(pos + 2)) << 6;
            value += decodeChar(text.charAt(pos + 3));
            out.write(value >> 16 & 0xFF);
            // '=' in the third place means the group carried one byte, as in "TQ==", so decoding
            // stops after writing it. '=' in the fourth place, as in "TWE=", stops after two
            // bytes. Anything after a padded group is ignored.
            if (text.charAt(pos + 2) == '=') {
                return;
            }
            out.write(value >> 8 & 0xFF);
            if (text.charAt(pos + 3) == '=') {
                break;
            }
            out.write(value & 0xFF);
            pos += 4;
        }
    }
}
