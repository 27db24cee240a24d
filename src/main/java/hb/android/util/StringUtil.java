/*
 * Reports whether a string is null or has zero length.
 */
package hb.android.util;

public class StringUtil {
	
	public static boolean isNullOrEmpty(String str)
	{
		return str == null || str=="" || str.length() == 0;
	}
}
