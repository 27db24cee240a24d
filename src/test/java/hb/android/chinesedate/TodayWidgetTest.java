/*
 * Tests the today screen, the first-run notice, the home-screen widget and the settings screen
 * that styles it. placeWidget creates one widget instance whose id the other helpers use. widget()
 * fetches its view on each call, so reads see the latest redraw. The activities are driven through
 * their lifecycle, since pausing TodayInfo or Config redraws the widget.
 */
package hb.android.chinesedate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import hb.android.chinesedate.business.ChineseCalendar;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class TodayWidgetTest extends AppTestCase
{
	private int widgetId;

	private View placeWidget()
	{
		widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(ChineseDateWidget.class, R.layout.chinesedatewidget);
		return widget();
	}

	private View widget()
	{
		// Fetched on each call rather than kept, so reads follow each update.
		return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
	}

	private TextView label(int id)
	{
		return (TextView) widget().findViewById(id);
	}

	@Test
	public void todayShowsDatesAndTodaysHolidays()
	{
		placeWidget();
		saveTodayHoliday("今天节", "", "", 0);
		Calendar now = Calendar.getInstance();
		ActivityController<TodayInfo> controller = Robolectric.buildActivity(TodayInfo.class).setup();
		TodayInfo today = controller.get();
		// The solar line is year, month and day marked with 年月日, followed by a trailing space.
		assertEquals(String.format("%d年%d月%d日 ", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)),
				today.lblDate.getText().toString());
		assertEquals(new ChineseCalendar(now).toString(), today.lblChineseDate.getText().toString());
		ListAdapter adapter = today.ctlList.getAdapter();
		boolean found = false;
		for (int i = 0; i < adapter.getCount(); i++)
		{
			Cursor c = (Cursor) adapter.getItem(i);
			// Column 1 is the name and column 2 the description.
			found |= c.getString(1).equals("今天节") && c.getString(2).equals("今天节快乐");
		}
		assertTrue(found);

		today.onClickAd();
		// Clicking the ad hides its layout.
		assertEquals(View.GONE, today.adMogoLayout.getVisibility());
		controller.pause();
		// Pausing the screen redraws the widget, whose info line lists today's holidays, each
		// followed by a space.
		assertEquals("今天节 ", label(R.id.lblDateInfo).getText().toString());
	}

	@Test
	public void noticeShowsUntilNotAgainIsChosen()
	{
		Robolectric.buildActivity(TodayInfo.class).setup();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper lets the dialog finish dismissing.
		ShadowLooper.idleMainLooper();
		assertFalse(notice.isShowing());
		// The negative button leaves ShowAdsNotice true, so the notice comes back next time.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("ShowAdsNotice", true));

		// reset clears the latest dialog, so each check sees only the new activity's dialog.
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(TodayInfo.class).setup();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("ShowAdsNotice", true));

		ShadowAlertDialog.reset();
		Robolectric.buildActivity(TodayInfo.class).setup();
		// After the positive button stored false, no notice is shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void widgetShowsLunarDateWithDefaultsAndOpensMain()
	{
		placeWidget();
		// By default the widget shows the cyclic year and the lunar date at size 28 in white, and
		// the blue holiday line stays hidden.
		assertEquals(new ChineseCalendar().toString(true, false, true, false), label(R.id.lblChineseDate).getText().toString());
		assertEquals(28f, label(R.id.lblChineseDate).getTextSize(), 0.01);
		assertEquals(Color.WHITE, label(R.id.lblChineseDate).getCurrentTextColor());
		assertEquals(Color.BLUE, label(R.id.lblDateInfo).getCurrentTextColor());
		assertEquals(View.GONE, label(R.id.lblDateInfo).getVisibility());

		label(R.id.lblChineseDate).performClick();
		// Tapping the lunar date opens Main.
		assertEquals(Main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void widgetRedrawsWithHolidaysUntilDeleted()
	{
		placeWidget();
		saveTodayHoliday("节一", "", "", 0);
		saveTodayHoliday("节二", "", "", 0);
		ChineseDateWidget.updateAppWidget(app);
		assertEquals(View.VISIBLE, label(R.id.lblDateInfo).getVisibility());
		// Two holidays today make the line visible, listed in save order with a space after each.
		assertTrue(label(R.id.lblDateInfo).getText().toString().contains("节一 节二 "));

		// Once the widget is deleted, updates no longer reach it, so its text still shows 节一 after
		// that holiday is removed.
		new ChineseDateWidget().onDeleted(app, new int[] { widgetId });
		dao.delete(dao.findByName("节一").getId());
		ChineseDateWidget.updateAppWidget(app);
		assertTrue(label(R.id.lblDateInfo).getText().toString().contains("节一"));
	}

	@Test
	public void settingsAreSavedAsStringsAndRedrawTheWidgetOnLeaving()
	{
		placeWidget();
		ActivityController<Config> controller = Robolectric.buildActivity(Config.class).setup();
		Config config = controller.get();
		((ListPreference) config.findPreference(Config.KEY_CHINESEDATE_TEXTCOLOR)).setValue("#FF0000");
		((ListPreference) config.findPreference(Config.KEY_HOLIDAYINFO_TEXTCOLOR)).setValue("#008000");
		// The text size defaults are stored as strings, 28 and 20.
		assertEquals("28", PreferenceManager.getDefaultSharedPreferences(app).getString(Config.KEY_CHINESEDATE_TEXTSIZE, null));
		assertEquals("20", PreferenceManager.getDefaultSharedPreferences(app).getString(Config.KEY_HOLIDAYINFO_TEXTSIZE, null));
		((EditTextPreference) config.findPreference(Config.KEY_HOLIDAYINFO_TEXTSIZE)).setText("16");
		// Leaving the settings screen redraws the widget with the chosen colors and size.
		controller.pause();
		assertEquals(Color.RED, label(R.id.lblChineseDate).getCurrentTextColor());
		assertEquals(Color.parseColor("#008000"), label(R.id.lblDateInfo).getCurrentTextColor());
		assertEquals(16f, label(R.id.lblDateInfo).getTextSize(), 0.01);
	}

	@Test
	public void helpTabShowsTheHelpText()
	{
		About about = Robolectric.buildActivity(About.class).setup().get();
		// The help tab shows the help_info string in lblHelp.
		assertEquals(app.getString(R.string.help_info), ((TextView) about.findViewById(R.id.lblHelp)).getText().toString());
	}
}
