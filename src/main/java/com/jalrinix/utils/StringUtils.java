/*
 * Static string helpers for array membership and capitalisation.
 */
package com.jalrinix.utils;

public class StringUtils {

	/** 数组中是否有与之相等的字符串 */
	public static boolean isContain(String str, String[] array) {
		return isContain(str, array, false);
	}

	/** 数组中是否有与之相等的字符串, ignoreCase 为true时不区分大小写 */
	public static boolean isContain(String str, String[] array, boolean ignoreCase) {
		for (String item : array) {
			if (ignoreCase ? item.equalsIgnoreCase(str) : item.equals(str))
				return true;
		}
		return false;
	}

	/** 首字母大写 */
	public static String upperCaseFirstChar(String str) {
		// The string needs at least one character: "name" becomes "Name", while an empty string
		// makes substring throw.
		return str.substring(0, 1).toUpperCase() + str.substring(1);
	}
}
