/*
 * Base class for the Robolectric tests. Before each test it clears static state and builds a
 * HolidayDAO on the fresh application; after each test it restores the JVM default time zone.
 * Subclasses call setLocalHour to move the wall clock by switching time zone, and saveTodayHoliday
 * to store a holiday dated today.
 */
package hb.android.chinesedate;

import android.app.Application;

import hb.android.chinesedate.entity.Holiday;
import hb.android.chinesedate.entity.HolidayDAO;
import hb.android.database.DBService;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app under Robolectric with its own manifest, resources and a fresh database. DBService and
 * ChineseDateWidget keep static state across the tests of one JVM, so it is reset here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase
{
	/**
	 * Captured when the test instance is created, before any setLocalHour call changes the
	 * default.
	 */
	private final TimeZone defaultZone = TimeZone.getDefault();
	protected Application app;
	protected HolidayDAO dao;

	@Before
	public void resetStatics() throws Exception
	{
		Field instance = DBService.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		ChineseDateWidget.mAppWidgetIds = null;
		app = RuntimeEnvironment.getApplication();
		dao = new HolidayDAO(app);
	}

	@After
	public void restoreZone()
	{
		TimeZone.setDefault(defaultZone);
	}

	/** Picks a time zone in which the wall clock now reads the given hour, on today's UTC date. */
	protected static void setLocalHour(int hour)
	{
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
		// With UTC hour 3 and hour 9, the offset is 6 and the zone is GMT+06:00; with hour 1, it
		// is -2, giving GMT-02:00.
		int offset = hour - utcHour;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
	}

	/** Saves a user holiday on today's solar date and returns it as stored. */
	protected Holiday saveTodayHoliday(String name, String receivers, String message, int sendHour)
	{
		Calendar now = Calendar.getInstance();
		Holiday h = new Holiday();
		h.setName(name);
		h.setDescription(name + "快乐");
		// Calendar.MONTH counts from 0 and the stored month from 1; the date is solar because
		// chineseDate is left false.
		h.setHolidayMonth(now.get(Calendar.MONTH) + 1);
		h.setHolidayDay(now.get(Calendar.DAY_OF_MONTH));
		h.setHolidayType(1);
		h.setMessageReceiver(receivers);
		h.setMessage(message);
		h.setMessageSendTime(sendHour);
		dao.save(h);
		// Read back by name to get the id the database assigned.
		return dao.findByName(name);
	}
}
