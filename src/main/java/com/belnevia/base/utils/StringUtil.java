/*
 * Static string helpers for validation, cleanup, encoding and formatting. They cover regex checks
 * for e-mail, phone, ID card and URL shape; removal of punctuation, CJK ideographs, BOM and
 * quotes; full-width to half-width folding; URL and HTML escaping; placeholder substitution; hex
 * and MD5 rendering; and number parsing with fallbacks. The methods keep no state and can be
 * called in any order. Some build on shared checks: isAllNumber backs isIdCard, isValidEmail gates
 * getMaskedEmail, isContainChinese picks the URLEncode path, and the isEmpty overloads guard
 * firstCharIsLetter, isNetUrl and string2Long. Null handling differs per method, and only methods
 * with an explicit check accept null.
 */
package com.belnevia.base.utils;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * 将Parcelable转换为JSON字符串
     */
    public static String printParcel(Parcelable parcel) {

        // Gson serialises the object's fields by reflection, and the Parcelable write methods play
        // no part in the output.
        Gson gson = new Gson();
        String parcelStr = gson.toJson(parcel);
        return parcelStr;

    }

    /**
     * StringList转StringArray
     */
    public static String[] listToArray(ArrayList<String> list) {
        // A null list yields an empty array, never null.
        if (list == null) {
            return new String[]{};
        }
        String[] ret = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ret[i] = list.get(i);
        }
        return ret;
    }

    /**
     * Removes the first double quote and then one trailing double quote. replaceFirst drops the
     * first quote wherever it is, not only a leading one: "\"abc\"" becomes "abc\"" and then
     * "abc", while a"b becomes ab. Null stays null, and a lone quote becomes "".
     */
    public static String getStringWithoutQuote(String str) {
        if (str == null) {
            return null;
        }
        String ret = str.replaceFirst("\"", "");
        if (TextUtils.isEmpty(ret)) {
            return "";
        }
        if (ret.endsWith("\"")) {
            ret = ret.substring(0, ret.length() - 1);
        }
        return ret;
    }

    /**
     * 是否是合法邮箱
     */
    public static boolean isValidEmail(String email) {
        return Pattern.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,8}", email);
    }

    /**
     * 隐藏邮箱用户名中间部分，只保留首尾字符
     */
    public static String getMaskedEmail(String email) {
        if (!isValidEmail(email)) {
            return email;
        }
        int atIndex = email.indexOf('@');
        String name = email.substring(0, atIndex);
        String domain = email.substring(atIndex + 1);
        return name.substring(0, 1) + "****" + name.substring(name.length() - 1) + "@" + domain;
    }

    /**
     * 是否是合法手机号
     */
    public static boolean isValidPhone(String phone) {
        // The whole string must be eleven digits: a three-digit prefix from the listed groups,
        // such as 13x or 198, then exactly eight more digits. No country code or separators are
        // allowed.
        return Pattern.matches("^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(16[6])|(17[0,1,3,5-8])|(18[0-9])|(19[8,9]))\\d{8}$",
                phone);
    }

    /**
     * 判断一个字符是否以字母开头 true = 以字母开头 false = 以数字或其他开头 特殊文件夹（#，（）空格等）
     *
     * @param str
     * @return
     */
    public static boolean firstCharIsLetter(String str) {
        // Null or empty counts as starting with a letter. Only ASCII A–Z and a–z count, so a
        // digit, '#', a space or a non-Latin letter returns false.
        if (isEmpty(str))
            return true;

        char b = str.charAt(0);
        return (b >= 'A' && b <= 'Z' || b >= 'a' && b <= 'z');
    }

    /**
     * 移除特殊字符
     *
     * @param str
     * @return
     */
    public static String removeSpecialCharacters(String str) {
        // Listed ASCII punctuation and its full-width counterparts are removed. Hyphen,
        // underscore, period, ASCII comma and inner spaces survive, and trim() removes only outer
        // whitespace.
        String regEx = "[`~!@#$%^&*()+=|{}:;\\[\\]<>/?！￥…（）—【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Accepts three shapes: 15 ASCII digits, 18 ASCII digits, or 17 digits followed by X or x.
     * Only length and character kind are checked, not dates or a checksum. isAllNumber returns
     * false on null, so the first two tests are null-safe, and the third checks for null itself.
     */
    public static boolean isIdCard(String idCard) {
        if (isAllNumber(idCard) && idCard.length() == 15) {
            return true;
        }
        if (isAllNumber(idCard) && idCard.length() == 18) {
            return true;
        }
        if (idCard != null && idCard.length() == 18 &&
                (isAllNumber(idCard.substring(0, 17)) && (idCard.charAt(17) == 'X'
                        || idCard.charAt(17) == 'x'))) {
            return true;
        }
        return false;
    }

    /**
     * 是否是网络url
     *
     * @param url
     * @return
     */
    public static boolean isNetUrl(String url) {
        return !isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * 是否包含中文
     *
     * @param text 输入字符串
     * @return
     */
    public static boolean isContainChinese(String text) {
        // Looks anywhere in the text for one character in the basic CJK Unified Ideographs range
        // U+4E00–U+9FA5. CJK punctuation and full-width letters fall outside that range. Null text
        // throws.
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }

    /**
     * 转成URI字符串
     *
     * @param url
     * @return
     */
    public static String URLEncode(String url) {
        // Text with an ideograph is fully percent-encoded as UTF-8. Then ':' and '/' are restored,
        // and the '+' that URLEncoder uses for spaces becomes %20. Other text only has its spaces
        // replaced, so "a b" becomes "a%20b". If UTF-8 encoding fails, the original url is
        // returned at the end.
        if (isContainChinese(url)) {
            try {
                return URLEncoder.encode(url, "UTF-8").replace("%3A", ":").replace("%2F",
                        "/").replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            return url.replace(" ", "%20");
        }
        return url;
    }

    /**
     * 移除字符串中的中文字符
     *
     * @param text
     * @return
     */
    public static String removeChinese(String text) {
        // Uses the same ideograph range as isContainChinese, so punctuation such as '，' is kept.
        String reg = "[\u4e00-\u9fa5]";
        Pattern pat = Pattern.compile(reg);
        Matcher mat = pat.matcher(text);
        text = mat.replaceAll("");

        return text;
    }

    /**
     * 将字符串里的所有全角字符转半角
     *
     * @param input 输入的字符串
     * @return 全角转半角
     */
    public static String ToDBC(String input) {
        // Null maps to "" rather than null.
        if (input == null) return "";
        char[] c = input.toCharArray();

        for (int i = 0; i < c.length; i++) {
            // 12288 is the ideographic space U+3000, which is folded to the ASCII space 32.
            if (c[i] == 12288) { // 如果是全角空格则转为半角空格
                c[i] = (char) 32;
                continue;
            }
            // Full-width forms U+FF01–U+FF5E sit exactly 65248 above ASCII 33–126, so subtracting
            // maps them across: '！' (65281) becomes '!' (33) and 'Ａ' (65313) becomes 'A' (65).
            // Characters outside the range are kept.
            if (c[i] > 65280 && c[i] < 65375)//如果是全角字符
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }


    /**
     * 判断字符串是否为纯数字
     *
     * @param str
     * @return
     */
    public static boolean isAllNumber(String str) {
        // Empty or null is not a number. Only '0'–'9' pass, so signs, decimal points, spaces and
        // full-width digits make the result false.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) < '0' || str.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断字符串是否为数字和字母
     *
     * @param str
     * @return
     */
    public static boolean isNumberOrLetter(String str) {
        // Follows the same null and empty rule as isAllNumber, and the regex accepts only ASCII
        // letters and digits across the whole string.
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        String pattern = "^[A-Za-z0-9]+$";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(str);
        return m.matches();
    }

    /**
     * A String argument binds to this overload rather than the CharSequence one. Whitespace-only
     * text is not empty.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * 移除BOM头
     *
     * @param str
     * @return
     */
    public static String removeBOM(String str) {
        // Null and empty are returned as they are. Only one leading U+FEFF is removed, and a BOM
        // elsewhere stays.
        if (TextUtils.isEmpty(str)) {
            return str;
        } else {
            // then remove it
            String tag = "\uFEFF";
            if (str.startsWith(tag)) {
                str = str.substring(1);
            }
            return str;
        }
    }

    /*
     * 阿拉伯数字 to 中文数字（带单位：十，百，千，万。。）
     * */
    public static String toChinese(String n) {
        String[] cnum = new String[10]; // 中文数值
        cnum[0] = "零";
        cnum[1] = "一";
        cnum[2] = "二";
        cnum[3] = "三";
        cnum[4] = "四";
        cnum[5] = "五";
        cnum[6] = "六";
        cnum[7] = "七";
        cnum[8] = "八";
        cnum[9] = "九";
        // cname[k] is the unit for a digit that has k+1 digits after it, so the array covers
        // numbers of up to 12 digits. n must hold only ASCII digits, or the cnum or cname index
        // falls out of range.
        String[] cname = {"十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千"};
        // 中文权位名称
        String chineseNum = "";// 结果(中文)
        int n_len = n.length();
        for (int i = 0; i < n_len; i++) {// 依次转换
            int n_bit = n.charAt(i) - '0';
            // Each non-zero digit except the last gets its unit, while zeros and the last digit
            // get only their numeral. Tracing "205": '2' gives 二百, '0' gives 零 and '5' gives 五, so
            // the result is "二百零五".
            if (i != (n_len - 1) && 0 != n_bit) {
                chineseNum += cnum[n_bit] + cname[n_len - 2 - i];
            } else {
                chineseNum += cnum[n_bit];
            }
        }

        return chineseNum;
    }

    /**
     * string到InputStream
     *
     * @param src
     * @return
     */
    public static InputStream str2Stream(String src) {
        // Null yields null. The bytes are UTF-8, and if encoding fails, in stays null and null is
        // returned.
        if (src == null) {
            return null;
        }
        ByteArrayInputStream in = null;
        try {
            in = new ByteArrayInputStream(src.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return in;
    }

    /**
     * Replaces every literal occurrence of oldstring, with no regex, scanning left to right
     * without overlap: replaceString("aaa", "aa", "b") gives "ba".
     */
    public static final String replaceString(String source, String oldstring, String newstring) {
        StringBuilder output = new StringBuilder(source.length());

        int lengthOfSource = source.length();   // Get the length of the source string
        int lengthOfOld = oldstring.length(); // Get the length of the old string
        int posStart = 0;   // Starting position
        int pos;            // Position of substring in source string

        while ((pos = source.indexOf(oldstring, posStart)) >= 0) {
            output.append(source.substring(posStart, pos));

            output.append(newstring);
            // Resuming after the whole match keeps matches from overlapping and keeps inserted
            // text from being scanned again.
            posStart = pos + lengthOfOld;
        }

        // Appends whatever follows the last match. When the source ends with a match, nothing is
        // left to append.
        if (posStart < lengthOfSource) {
            output.append(source.substring(posStart));
        }

        return output.toString();
    }

    /**
     * Replaces "{0}", "{1}", etc. in {@code text} with the corresponding item in {@code args}.
     *
     * @param text
     * @param args
     * @return
     */
    public static final String replaceString(String text, Object[] args) {
        // Each "{n}" is replaced by args[n] through StringBuilder.append, so a null element prints
        // "null". The text between the braces must parse as an int within args, or
        // NumberFormatException or ArrayIndexOutOfBoundsException escapes. "Hi {0}, {1}" with args
        // A and B gives "Hi A, B".
        int onset = text.indexOf('{', 0);
        // short-circuit if no special chars
        if (onset == -1) return text;

        int offset = 0;
        int end = text.indexOf('}', 0);
        // If there is no '}', or the first '}' comes before the first '{', the text is returned
        // unchanged.
        if (end == -1 || onset > end) return text;

        StringBuilder buffer = new StringBuilder();
        buffer.append(text.substring(offset, onset));
        do {
            String param = text.substring(onset + 1, end);
            buffer.append(args[Integer.parseInt(param)]);

            offset = end + 1;
            onset = text.indexOf('{', offset);
            if (onset == -1) {
                buffer.append(text.substring(offset));
                break;
            }

            // The '}' is searched from offset, not from onset, so a stray '}' before the next '{'
            // stops substitution. For "{0} } {1}", after {0} onset is 6 and end is 4, so " } {1}"
            // is appended literally.
            end = text.indexOf('}', offset);
            if (end == -1 || onset > end) {
                buffer.append(text.substring(offset));
                break;
            } else {
                buffer.append(text.substring(offset, onset));
            }
        } while (true);

        return buffer.toString();
    }

    /**
     * Replaces "{<value>}", in {@code text} with the corresponding item in {@code valueMap}.
     *
     * @param text
     * @param valueMap
     * @return
     */
    public static final String replaceString(String text, Map<String, Object> valueMap) {
        // Placeholders name map keys, and brace matching follows the same rules as the array
        // version. A missing key or a null value drops the placeholder entirely: "{n}!" with n
        // mapped to 5 gives "5!", and with an empty map it gives "!".
        int onset = text.indexOf('{', 0);
        // short-circuit if no special chars
        if (onset == -1) return text;

        int offset = 0;
        int end = text.indexOf('}', 0);
        if (end == -1 || onset > end) return text;

        StringBuilder buffer = new StringBuilder();
        buffer.append(text.substring(offset, onset));
        do {
            String key = text.substring(onset + 1, end);
            Object valueObject = valueMap.get(key);
            if (valueObject != null) {
                buffer.append(valueObject);
            }

            offset = end + 1;
            onset = text.indexOf('{', offset);
            if (onset == -1) {
                buffer.append(text.substring(offset));
                break;
            }

            end = text.indexOf('}', offset);
            if (end == -1 || onset > end) {
                buffer.append(text.substring(offset));
                break;
            } else {
                buffer.append(text.substring(offset, onset));
            }
        } while (true);

        return buffer.toString();
    }

    /**
     * Basic HTML formatting for text.
     */
    public static final String formatHtml(String text, boolean newlines, boolean url, boolean quote) {
        StringBuilder buffer = new StringBuilder();
        final int length = text.length();
        char ch;
        for (int i = 0; i < length; ++i) {
            ch = text.charAt(i);
            switch (ch) {
                // Carriage returns are always dropped, so CRLF line ends reach the '\n' case as a
                // single newline.
                case '\r':
                    break;

                case '<':
                    if (url) {
                        buffer.append("<");
                    } else {
                        buffer.append(ch);
                    }
                    break;

                case '>':
                    if (url) {
                        buffer.append(">");
                    } else {
                        buffer.append(ch);
                    }
                    break;

                case '&':
                    buffer.append("&");
                    break;

                case '"':
                    if (quote) {
                        buffer.append("");
                    } else {
                        buffer.append(ch);
                    }
                    break;

                // With newlines set, each '\n' becomes "<br>" whatever url is. Otherwise the
                // newline is kept.
                case '\n':
                    if (newlines) {
                        if (url) {
                            buffer.append("<br>");
                        } else {
                            buffer.append("<br>");
                        }
                    } else {
                        buffer.append(ch);
                    }
                    break;

                default:
                    buffer.append(ch);
            }
        }

        return buffer.toString();
    }

    /**
     * Pads to exactly length with ch, on the right or the left. A source already at least that
     * long is returned unchanged and never cut. pad("7", '0', false, 3) gives "007".
     */
    public static final String pad(String source, char ch, boolean right, int length) {
        final int sourceLength = source.length();
        if (sourceLength >= length) return source;

        final int padLength = length - sourceLength;
        StringBuilder s = new StringBuilder(padLength);
        for (int i = 0; i < padLength; ++i) {
            s.append(ch);
        }

        if (right) {
            return source + s.toString();
        } else {
            return s.toString() + source;
        }
    }

    /**
     * Converts source into a hex string.
     */
    public static final String toHexString(byte[] source) {
        // Each byte becomes two hex characters, which is why the capacity is doubled.
        StringBuilder digest = new StringBuilder(source.length << 1);
        for (byte b : source) {
            // Masking with 0xFF turns a negative byte into 0–255 before formatting. Byte -1 gives
            // "ff", and byte 10 gives "a", padded to "0a". The result is upper-cased, for example
            // "FF0A".
            String num = Integer.toHexString((int) b & 0x00FF);
            if (num.length() == 1) num = "0" + num;
            digest.append(num);
        }
        return digest.toString().toUpperCase();
    }

    public static final String[] toStringArray(String source) {
        // String.split drops trailing empty strings, so "a,b,," gives two elements, while ",a"
        // keeps a leading "".
        return source.split(",");
    }

    /**
     * 获取汉字
     *
     * @param mobile
     * @return
     */
    public static String getChinese(String mobile) {
        StringBuilder returnPwd = new StringBuilder();
        // Each ASCII digit becomes its Chinese numeral and every other character is skipped, with
        // no units added: "1a0" gives "一零".
        for (int i = 0; i < mobile.length(); i++) {
            int num = mobile.charAt(i);
            switch (num) {
                case 0x30:
                    returnPwd.append("零");//48
                    break;
                case 0x31:
                    returnPwd.append("一");//49
                    break;
                case 0x32:
                    returnPwd.append("二");//50
                    break;
                case 0x33:
                    returnPwd.append("三");//51
                    break;
                case 0x34:
                    returnPwd.append("四");//52
                    break;
                case 0x35:
                    returnPwd.append("五");//53
                    break;
                case 0x36:
                    returnPwd.append("六");//54
                    break;
                case 0x37:
                    returnPwd.append("七");//55
                    break;
                case 0x38:
                    returnPwd.append("八");//56
                    break;
                case 0x39:
                    returnPwd.append("九");//57
                    break;
            }
        }
        return returnPwd.toString();
    }

    /**
     * 获取字符重复的个数
     *
     * @param string
     * @param ch
     * @return
     */
    public static int getCharCount(String string, char ch) {
        int count = 0;
        // get fist ch_index
        int ch_index = string.indexOf(ch);
        if (ch_index == -1) //if ch is not found              
            return count;
        // count the number of ch appears from the first one
        for (int i = ch_index; i < string.length(); i++) {
            if (string.charAt(i) == ch)
                count++;
        }
        return count;
    }


    public static boolean isEmpty(CharSequence str) {
        return str == null || str.equals("");
    }


    /**
     * Hashes the UTF-8 bytes and renders 32 lowercase hex characters, padding single-digit bytes
     * with "0". Either checked exception yields "" rather than null, and a null strSrc throws.
     */
    public static String getMD5(String strSrc) {

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(strSrc.getBytes("UTF-8"));
            byte[] bytes = digest.digest();

            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < bytes.length; i++) {
                int c = bytes[i] & 0xff;

                if (Integer.toHexString(c).length() == 1) {
                    sb.append("0");
                    sb.append(Integer.toHexString(c));
                } else {
                    sb.append(Integer.toHexString(c));
                }
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {

            return "";
        } catch (UnsupportedEncodingException e) {

            return "";
        }
    }

    /**
     * Gson parses the JSON object into a HashMap, and each entry is copied as a string extra. Gson
     * reads JSON numbers here as Double, so a non-string value fails at putString. That failure,
     * and the null map that null json produces, are caught and logged, and the bundle keeps only
     * the entries copied before the failure. Malformed JSON throws from fromJson, which sits
     * outside the try.
     */
    public static Bundle getBundleFromJsonStr(String json) {
        Bundle bundle = new Bundle();
        HashMap<String, String> data = GsonUtil.gson.fromJson(json, HashMap.class);
        try {
            for (Iterator it = data.keySet().iterator(); it.hasNext(); ) {
                String key = (String) it.next();
                bundle.putString(key, data.get(key));
            }
        } catch (Throwable e) {
            L.e("", e.getMessage());
        }
        return bundle;
    }

    /**
     * Any parse failure, including null or "12x", returns defaultValue unchanged, while "42"
     * returns 42.
     */
    public static int castToInt(String res, int defaultValue) {
        try {
            defaultValue = Integer.valueOf(res);

        } catch (Exception e) {

        }
        return defaultValue;
    }

    /**
     * Empty or unparsable input leaves 0, and the exception text goes to L.d.
     */
    public static long string2Long(String string) {
        long longValue = 0;
        if (!isEmpty(string)) {
            try {
                longValue = Integer.valueOf(string);
            } catch (Exception e) {
                L.d("string2Int Exception" + e.toString());
            }
        }
        return longValue;
    }


    /**
     * The value is split by 60 into a whole part and a remainder, so 125 gives "2分5秒". Zero
     * returns the literal 0 followed by a double quote, not "0分0秒".
     */
    public static String formatTimeMS(long millis) {
        if (millis != 0) {
            StringBuffer sb = new StringBuffer();
            int m = (int) Math.floor(millis / 60.0);    //分
            long s = millis % 60;   //秒
            sb.append(String.valueOf(m) + "分");
            sb.append(String.valueOf(s) + "秒");
            return sb.toString();
        }
        return "0\"";
    }


}
