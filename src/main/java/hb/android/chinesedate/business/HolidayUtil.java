/*
 * Finds the holidays that fall on the current date. It pairs the Gregorian month and day from
 * java.util.Date with the month and day of a new ChineseCalendar and passes all four to
 * HolidayDAO. One variant returns mapped Holiday objects, the other returns the raw Cursor.
 */
package hb.android.chinesedate.business;

import android.content.Context;
import android.database.Cursor;

import hb.android.chinesedate.entity.Holiday;
import hb.android.chinesedate.entity.HolidayDAO;

import java.util.Date;
import java.util.List;

public class HolidayUtil {
	public static List<Holiday> getTodayHolidays(Context context) {
		Date date = new Date();

		ChineseCalendar chineseDate = new ChineseCalendar();

		// Date.getMonth is zero-based, so January (0) becomes 1 to match the stored HolidayMonth.
		int month = date.getMonth() + 1;
		int day = date.getDate();
		int chineseMonth = chineseDate.getMonth();
		int chineseDay = chineseDate.getDay();
		HolidayDAO dao = new HolidayDAO(context);
		List<Holiday> holidays = dao.queryHolidays(month, day, chineseMonth,
				chineseDay);
		return holidays;
	}
	
	public static Cursor getTodayHolidaysAsCursor(Context context) {
		Date date = new Date();
		
		ChineseCalendar chineseDate = new ChineseCalendar();
		
		int month = date.getMonth()+1;
		int day = date.getDate();
		int chineseMonth = chineseDate.getMonth();
		int chineseDay = chineseDate.getDay();
		HolidayDAO dao = new HolidayDAO(context);
		// The cursor is returned open, so the caller owns it and must close it.
		Cursor c= dao.queryByDate(month, day, chineseMonth, chineseDay);
		return c;
	}
}
