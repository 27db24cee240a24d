/*
 * Converts booleans to 1/0 for storage and back; only 1 reads as true.
 */
package hb.android.util;

public class Convert {

	/**
	 * true is stored as 1, false as 0.
	 */
	public static int booleanToInt(boolean value)
	{
		return value ? 1 : 0;
	}

	/**
	 * 1 reads as true, anything else as false.
	 */
	public static boolean intToBoolean(int value)
	{
		return value == 1;
	}
}
