/*
 * Strips every carriage return, line feed and tab, so "a\r\nb\tc" becomes "abc", and passes null
 * through unchanged.
 */
package com.common.util;

public class StringUtil {

	/**
	 * 去掉回车、换行和制表符
	 */
	public static String replaceString(String s) {
		return null == s ? null : s.replaceAll("[\r\n\t]", "");
	}
}
