/*
 * Builds an MD5 signature over a string map. Each entry becomes name=value, the entries are sorted
 * and joined with &, and key= plus the key is appended last.
 */
package com.letv.tvos.intermodal.pay.util;

import com.letv.coresdk.utils.MD5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

/**
 * 签名
 *
 */
public class SignUtil {

    public static String sign(Map<String, String> map, String key) {
        StringBuilder sb = new StringBuilder();
        // 每一个元素为  key=value 的格式
        ArrayList<String> al = new ArrayList<String>();
        for (String string : map.keySet()) {
            al.add(string + "=" + map.get(string));
        }

        // 按照参数名字母升序排序
        Collections.sort(al, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s1.compareTo(s2);
            }
        });
        for (String string : al) {
            sb.append(string);
            sb.append("&");
        }

        // 验证串： key={key}
        sb.append("key=" + key);
        return MD5.toMd5(sb.toString());
    }
}
