/*
 * Makes foreground colour spans from named colour resources and applies a span to a checked range
 * of a SpannableString.
 */
package com.letv.tvos.paysdk.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

public class SpannableUtil {
	/**
	 * 获取ForegroundColorSpan对象，颜色取自指定名称的color资源
	 *@param context
	 *@param name color资源名
	 */
	public static final ForegroundColorSpan getForegroundColorSpan(Context context,String name){
		// Context must not be null. A name that is not found gives id 0, and getColor(0) throws
		// Resources.NotFoundException.
		return new ForegroundColorSpan(context.getResources().getColor(ResUtil.getColorId(context,name)));
	}
	/**
	 * 用指定的颜色对象来设置指定范围的字符串对象
	 */
	public static final SpannableString setForegroundColorSpan(SpannableString spannableString,ForegroundColorSpan span,int start,int end){
		// For length 5, start may be 0 to 4 and end 1 to 5; out-of-range input returns the string
		// unchanged. With EXCLUSIVE_INCLUSIVE, text inserted at the end of the range takes the
		// colour, but text inserted at the start does not.
		if (spannableString != null && span != null && start >= 0 && start <= spannableString.length() - 1 && end > 0 && end <= spannableString.length()) {
			 spannableString.setSpan(span,start,end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return spannableString;
	}
}
