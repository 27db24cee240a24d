/*
 * Builds Main, takes the intent behind its first tab, and starts TodayInfo with it. It then prints
 * the solar date, the lunar date and each of today's holidays with its description to standard
 * output.
 */
package hb.android.chinesedate;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, as the README's start command does: launches Main, the launcher
 * activity, builds its first tab as the tab host would, and prints what that tab shows. Not a
 * test: it asserts nothing, and the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start()
	{
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// The tab content is an intent, so the first tab's activity is built from it directly.
		android.content.Intent firstTab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("tab1")).getContentAsIntent();
		TodayInfo today = Robolectric.buildActivity(TodayInfo.class, firstTab).setup().get();
		System.out.println("阳历: " + ((TextView) today.findViewById(R.id.lblDate)).getText());
		System.out.println("农历: " + ((TextView) today.findViewById(R.id.lblChineseDate)).getText());
		ListView list = (ListView) today.findViewById(R.id.ctlList);
		System.out.println("今日节日: " + list.getAdapter().getCount());
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			// Each adapter item is a cursor positioned on its row, read by its Name and
			// Description columns.
			android.database.Cursor c = (android.database.Cursor) list.getAdapter().getItem(i);
			System.out.println("  " + c.getString(c.getColumnIndex("Name")) + " " + c.getString(c.getColumnIndex("Description")));
		}
	}
}
