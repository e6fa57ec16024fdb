/*
 * Computes a request signature from a string built as mode + method + every "key=value" pair in
 * sorted order + uri. That string is URL-encoded as UTF-8, then hashed with Md5Utils.
 */
package com.letv.tvos.paysdk.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import com.letv.net.util.Md5Utils;

public class SignUtils {
	/**
	 * 签名
	 */
 public  static final String sign( String mode, String method, String uri, Map<String, String> params) {
     StringBuilder text = new StringBuilder();
     text.append(mode);
     text.append(method);

     ArrayList<String> l = new ArrayList<String>();
     // params must not be null; a null value turns into the text "null" through concatenation.
     for (String str : params.keySet()) {
         l.add(str + "=" + params.get(str));
     }
     // Whole "key=value" strings are sorted in String order, so {b=2, a=1} gives "a=1b=2". "a=1"
     // comes before "ab=1" because '=' sorts below 'b'.
     Collections.sort(l, new Comparator<String>() {

			@Override
			public int compare(String str1, String str2) {
				return str1.compareTo(str2);
			}
         });
     for (String str : l) {
         text.append(str);
     }
     text.append(uri);
     String enc = text.toString();
     
     try {
    	 // UTF-8 is always available on Java, so the unencoded fallback in the catch is never used
    	 // in practice.
    	 enc = URLEncoder.encode(enc, "UTF-8");
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	}
     enc= Md5Utils.md5(enc);
     return enc;
 }
}
