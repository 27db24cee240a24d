/*
 * Converts a solar date into lunar year, month, day and weekday once, in the constructor, then
 * renders them as Chinese text on demand. The ICU Chinese calendar fixes the numbers, and the
 * string tables map them to characters. The tables are indexed from 0, so every lookup subtracts
 * one from a 1-based value. The four-flag toString chooses which parts to join, and getDayText
 * builds the traditional day name.
 */
package hb.android.chinesedate.business;

import java.util.Calendar;

/**
 * 农历日期: the lunar year, month and day of a solar date. The platform's Chinese calendar
 * (API 24) does the astronomy; this class gives the app's numbers and Chinese text.
 */
public class ChineseCalendar
{
	private static final String[] GAN = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
	private static final String[] ZHI = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
	private static final String[] ANIMALS = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪" };
	private static final String[] MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] DIGITS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };
	private static final String[] WEEK_DAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/** Year of the sixty-year cycle, 1 being 甲子. */
	private int cycleYear;
	private int month;
	private boolean leapMonth;
	private int day;
	private int weekDay;

	public ChineseCalendar()
	{
		this(Calendar.getInstance());
	}

	public ChineseCalendar(Calendar date)
	{
		// The lunar day is taken in the same time zone as the solar date.
		android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar(
				android.icu.util.TimeZone.getTimeZone(date.getTimeZone().getID()));
		lunar.setTime(date.getTime());
		// ICU's YEAR is the year within the sixty-year cycle, 1-60; year 43 gives (43 - 1) % 10 =
		// 2, picking 丙, and (43 - 1) % 12 = 6, picking 午 and 马.
		cycleYear = lunar.get(android.icu.util.Calendar.YEAR);
		month = lunar.get(android.icu.util.Calendar.MONTH) + 1;
		leapMonth = lunar.get(android.icu.util.Calendar.IS_LEAP_MONTH) == 1;
		day = lunar.get(android.icu.util.Calendar.DATE);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one makes it a 0-6 index into
		// WEEK_DAYS.
		weekDay = date.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/**
	 * 农历月, 1-12; a leap month gives the number of the month it follows.
	 */
	public int getMonth()
	{
		return month;
	}

	/**
	 * 农历日, 1-30.
	 */
	public int getDay()
	{
		return day;
	}

	/**
	 * 0 gives 星期日, 6 gives 星期六.
	 */
	public static String getWeekDay(int weekDay)
	{
		return WEEK_DAYS[weekDay];
	}

	@Override
	public String toString()
	{
		return toString(true, true, true, true);
	}

	/**
	 * For example 丙午年 马年 冬月初七 星期二, each part shown when its flag is true.
	 */
	public String toString(boolean showYear, boolean showAnimal, boolean showDate, boolean showWeekDay)
	{
		StringBuilder text = new StringBuilder();
		if (showYear)
		{
			text.append(GAN[(cycleYear - 1) % 10]).append(ZHI[(cycleYear - 1) % 12]).append("年 ");
		}
		if (showAnimal)
		{
			text.append(ANIMALS[(cycleYear - 1) % 12]).append("年 ");
		}
		if (showDate)
		{
			text.append(leapMonth ? "闰" : "").append(MONTHS[month - 1]).append("月").append(getDayText()).append(" ");
		}
		if (showWeekDay)
		{
			text.append(getWeekDay(weekDay));
		}
		// trim drops the space left after the last part shown, and makes the all-false case return
		// an empty string.
		return text.toString().trim();
	}

	// 初一 ... 初十, 十一 ... 十九, 二十, 廿一 ... 廿九, 三十
	private String getDayText()
	{
		// Day 25 falls through to the last line as 廿五; days 20 and 30 take the multiple-of-ten
		// branch as 二十 and 三十; day 10 stays 初十.
		if (day <= 10)
		{
			return "初" + DIGITS[day - 1];
		}
		if (day % 10 == 0)
		{
			return DIGITS[day / 10 - 1] + "十";
		}
		return (day < 20 ? "十" : "廿") + DIGITS[day % 10 - 1];
	}
}
