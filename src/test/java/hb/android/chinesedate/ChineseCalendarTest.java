/*
 * Checks the lunar conversion and its text against known dates, the per-part flags of toString,
 * and the weekday names. It also checks that a holiday stored on today's lunar date is listed
 * among today's holidays. Every conversion goes through the same constructor the app uses.
 */
package hb.android.chinesedate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hb.android.chinesedate.business.ChineseCalendar;
import hb.android.chinesedate.business.HolidayUtil;
import hb.android.chinesedate.entity.Holiday;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class ChineseCalendarTest extends AppTestCase
{
	private static ChineseCalendar lunar(int year, int month, int day)
	{
		// GregorianCalendar takes a 0-based month, hence month - 1.
		return new ChineseCalendar(new GregorianCalendar(year, month - 1, day));
	}

	@Test
	public void convertsKnownDatesWithALeapMonth()
	{
		// Each row is solar year, month and day, then the expected lunar month, lunar day and full
		// text. The rows cover a leap month, the months 冬 and 腊, the years 1901 and 2100, and the
		// day names 初, 十一, 二十, 廿 and 三十.
		Object[][] known = {
				{ 2024, 2, 10, 1, 1, "甲辰年 龙年 正月初一 星期六" },
				{ 2025, 1, 29, 1, 1, "乙巳年 蛇年 正月初一 星期三" },
				{ 2026, 2, 17, 1, 1, "丙午年 马年 正月初一 星期二" },
				{ 2024, 9, 17, 8, 15, "甲辰年 龙年 八月十五 星期二" },
				{ 2025, 5, 31, 5, 5, "乙巳年 蛇年 五月初五 星期六" },
				{ 2023, 3, 22, 2, 1, "癸卯年 兔年 闰二月初一 星期三" },
				{ 2026, 12, 15, 11, 7, "丙午年 马年 冬月初七 星期二" },
				{ 1901, 2, 19, 1, 1, "辛丑年 牛年 正月初一 星期二" },
				{ 2100, 2, 9, 1, 1, "庚申年 猴年 正月初一 星期二" },
				{ 2025, 1, 28, 12, 29, "甲辰年 龙年 腊月廿九 星期二" },
				{ 2024, 12, 30, 11, 30, "甲辰年 龙年 冬月三十 星期一" },
				{ 2025, 2, 8, 1, 11, "乙巳年 蛇年 正月十一 星期六" },
				{ 2025, 2, 17, 1, 20, "乙巳年 蛇年 正月二十 星期一" } };
		for (Object[] k : known)
		{
			ChineseCalendar c = lunar((Integer) k[0], (Integer) k[1], (Integer) k[2]);
			assertEquals(k[5], c.toString());
			assertEquals(k[3], c.getMonth());
			assertEquals(k[4], c.getDay());
		}
	}

	@Test
	public void eachFlagShowsItsPart()
	{
		ChineseCalendar c = lunar(2023, 3, 22);
		assertEquals("癸卯年 闰二月初一", c.toString(true, false, true, false));
		assertEquals("兔年 星期三", c.toString(false, true, false, true));
		// With every flag false, the builder stays empty and the result is an empty string, not a
		// space.
		assertEquals("", c.toString(false, false, false, false));
	}

	@Test
	public void weekDaysStartOnSunday()
	{
		String[] names = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		for (int i = 0; i < 7; i++)
		{
			assertEquals(names[i], ChineseCalendar.getWeekDay(i));
		}
	}

	@Test
	public void lunarHolidayOnTodaysLunarDateIsAmongTodaysHolidays()
	{
		ChineseCalendar today = new ChineseCalendar(Calendar.getInstance());
		Holiday h = new Holiday();
		h.setName("农历测试节");
		h.setHolidayMonth(today.getMonth());
		h.setHolidayDay(today.getDay());
		// Marked lunar, so the holiday matches only through today's lunar month and day.
		h.setChineseDate(true);
		dao.save(h);
		boolean found = false;
		for (Holiday t : HolidayUtil.getTodayHolidays(app))
		{
			found |= t.getName().equals("农历测试节");
		}
		assertTrue(found);
	}
}
