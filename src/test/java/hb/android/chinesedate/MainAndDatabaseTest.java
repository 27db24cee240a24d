/*
 * Checks the tab screen and the database setup. Main must build four tabs, each with a label, an
 * icon and a target activity, and must start the reminder service. A fresh install must seed
 * nineteen holidays, and opening a version-2 database must run the upgrade.
 */
package hb.android.chinesedate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import hb.android.chinesedate.service.HolidayNotificationService;
import hb.android.database.DBConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTabHost;

public class MainAndDatabaseTest extends AppTestCase
{
	@Test
	public void mainShowsFourTabsAndStartsTheReminderService()
	{
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ShadowTabHost tabs = shadowOf(main.getTabHost());
		String[] labels = { "今日信息", "节日设置", "系统设置", "帮助" };
		Class<?>[] screens = { TodayInfo.class, HolidayMgr.class, Config.class, About.class };
		for (int i = 0; i < 4; i++)
		{
			// Tags run from tab1 to tab4 in screen order.
			ShadowTabHost.ShadowTabSpec spec = shadowOf(tabs.getSpecByTag("tab" + (i + 1)));
			assertEquals(labels[i], spec.getIndicatorLabel());
			assertNotNull(spec.getIndicatorIcon());
			assertEquals(screens[i].getName(), spec.getContentAsIntent().getComponent().getClassName());
		}
		assertEquals(HolidayNotificationService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void freshInstallSeedsNineteenHolidays()
	{
		Cursor all = dao.queryAll();
		assertEquals(19, all.getCount());
		all.close();
		assertEquals(0, dao.findByName("端午节").getHolidayType());
		assertEquals(true, dao.findByName("中秋节").isChineseDate());
		assertEquals(false, dao.findByName("国庆节").isChineseDate());
	}

	@Test
	public void upgradeFromVersionTwoAddsTheUpgradeRows()
	{
		SQLiteDatabase old = app.openOrCreateDatabase(DBConfig.DB_NAME, Context.MODE_PRIVATE, null);
		// Builds the old schema by running each statement of SQL_CREATE on its own.
		for (String sql : DBConfig.SQL_CREATE.split(";"))
		{
			old.execSQL(sql);
		}
		old.execSQL("INSERT INTO Holiday(Name,HolidayMonth,HolidayDay,HolidayType,IsChineseDate) VALUES('春节',1,1,0,1)");
		// A version-2 install that already holds an upgrade row, with the user's greeting set.
		old.execSQL("INSERT INTO Holiday(Name,HolidayMonth,HolidayDay,HolidayType,IsChineseDate,Message) VALUES('重阳节',9,9,0,1,'敬老')");
		// Setting version 2 and closing means the DAO's first query opens an older database and
		// runs the upgrade.
		old.setVersion(2);
		old.close();

		Cursor all = dao.queryAll();
		// Sixteen rows are expected after the upgrade, and the kept 敬老 greeting shows the 重阳节 row
		// already there was not overwritten.
		assertEquals(16, all.getCount());
		all.close();
		assertEquals("敬老", dao.findByName("重阳节").getMessage());
		assertEquals(12, dao.findByName("圣诞节").getHolidayMonth());
	}
}
