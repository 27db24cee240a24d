/*
 * Draws the home-screen widget: today's lunar date on one label and, on a second label, the names
 * of any holidays falling today, with both labels opening Main when tapped. onUpdate builds a
 * RemoteViews from the layout, applies text size and colour read from the default
 * SharedPreferences under the Config keys, and pushes it to the given widget ids. The last ids are
 * kept in a static field so updateAppWidget can redraw from elsewhere; Config and HolidayMgr call
 * it from their onPause after settings or holidays change. onDeleted and onDisabled clear the ids,
 * after which updateAppWidget does nothing.
 */
package hb.android.chinesedate;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import hb.android.chinesedate.business.ChineseCalendar;
import hb.android.chinesedate.business.HolidayUtil;
import hb.android.chinesedate.entity.Holiday;

import java.util.Calendar;
import java.util.List;

/**
 * Implementation of App Widget functionality.
 */
public class ChineseDateWidget extends AppWidgetProvider
{
	/**
	 * Request code for the PendingIntent that opens Main; both labels share this one
	 * PendingIntent.
	 */
	final int chineseCalendarRequestCode = 1;
	
	private Context mContext;
	/**
	 * Static, so it outlives the provider instance that Android creates for each broadcast;
	 * updateAppWidget reads it from a fresh instance.
	 */
	public static int[] mAppWidgetIds = null;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// getTodayInfo reads mContext, so it must be stored before getTodayInfo is called below.
		mContext = context;
		mAppWidgetIds = appWidgetIds;

		// Calendar 日期中的 month 范围是 0-11，WeekDay 范围是 1-7(周日为一周第一天)
		Calendar now = Calendar.getInstance();

		// 构建公历日期, month 从 0 计, 而 day 从 1 计
		String solarDate = String.format("%d月%d日 %s", now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), ChineseCalendar.getWeekDay(now.get(Calendar.DAY_OF_WEEK) - 1));

		// 农历日期
		ChineseCalendar chineseDate = new ChineseCalendar(now);		 
		String chineseText = chineseDate.toString(true, false, true, false);
		
		//获取 今日假日提示文本
		String dateInfo = getTodayInfo();

		RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.chinesedatewidget);

		// 设置点击时打开的界面
		Intent clickIntent = new Intent(context, Main.class);
		// The same intent is attached to both labels, so a tap anywhere on the widget text opens
		// Main.
		PendingIntent clickPendIntent = PendingIntent.getActivity(context, chineseCalendarRequestCode, clickIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

		// 读取配置
		SharedPreferences csp = PreferenceManager.getDefaultSharedPreferences(context);
		
		remoteView.setTextViewText(R.id.lblChineseDate, chineseText);
		remoteView.setOnClickPendingIntent(R.id.lblChineseDate, clickPendIntent);
		
		// With no holidays today, getTodayInfo returns its "" literal unchanged, so the holiday
		// label is removed from the layout instead of showing empty space.
		if (dateInfo == null || dateInfo == "")
		{
			remoteView.setViewVisibility(R.id.lblDateInfo, View.GONE);
		}
		else
		{
			remoteView.setViewVisibility(R.id.lblDateInfo, View.VISIBLE);
			remoteView.setTextViewText(R.id.lblDateInfo, dateInfo);
			remoteView.setOnClickPendingIntent(R.id.lblDateInfo, clickPendIntent); 
		}

		if (csp != null)
		{
            try
            {
            	// Preferences are stored as strings. If any parse here throws, the remaining
            	// settings in this block are skipped and those labels keep their layout styling.
            	// Default colours go out as #AARRGGBB, the form Color.parseColor reads.
            	float tsize = Float.parseFloat(csp.getString(Config.KEY_CHINESEDATE_TEXTSIZE, String.valueOf(Config.DEFAULT_CHINESEDATE_TEXTSIZE)));
            	remoteView.setFloat(R.id.lblChineseDate, "setTextSize", tsize);
            	// The default colour is turned back into a string because the preference holds
            	// text; Color.WHITE formats as "#FFFFFFFF".
            	int color = Color.parseColor(csp.getString(Config.KEY_CHINESEDATE_TEXTCOLOR, String.format("#%08X", Config.DEFAULT_CHINESEDATE_TEXTCOLOR)));
            	remoteView.setTextColor(R.id.lblChineseDate, color);
            	
    			tsize = Float.parseFloat(csp.getString(Config.KEY_HOLIDAYINFO_TEXTSIZE, String.valueOf(Config.DEFAULT_HOLIDAYINFO_TEXTSIZE)));
    			remoteView.setFloat(R.id.lblDateInfo, "setTextSize", tsize);
    			color = Color.parseColor(csp.getString(Config.KEY_HOLIDAYINFO_TEXTCOLOR, String.format("#%08X", Config.DEFAULT_HOLIDAYINFO_TEXTCOLOR)));
    			remoteView.setTextColor(R.id.lblDateInfo, color);
            }
            catch (Exception e)
            {
                // Only logged, so updateAppWidget below still runs and the date text still
                // appears.
                Log.w("ChineseDateWidget", e);
            }
		}

		//最后更新 RemoteViews
		appWidgetManager.updateAppWidget(appWidgetIds, remoteView);
	}
	
	/**
	 * Joins the names of today's holidays from HolidayUtil, each followed by a space; two holidays
	 * A and B give "A B ", and none gives "". It depends on onUpdate having set mContext first.
	 */
	public String getTodayInfo()
	{
		String info = "";
		List<Holiday> data = HolidayUtil.getTodayHolidays(mContext);
		for (Holiday h : data)
		{
			info += h.getName() + " ";
		}
		return info;
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds)
	{
		super.onDeleted(context, appWidgetIds);
		// Once ids are null, updateAppWidget skips any redraw until the next onUpdate supplies
		// them again.
		mAppWidgetIds = null;
		Log.i("hb.android.chinesedate", "delete");
	}

	@Override
	public void onEnabled(Context context)
	{
		super.onEnabled(context);
		Log.i("hb.android.chinesedate", "enable");
	}

	@Override
	public void onDisabled(Context context)
	{
		super.onDisabled(context);
		mAppWidgetIds = null;
		Log.i("hb.android.chinesedate", "disable");
	}
	
	/**
	 * Lets activities redraw the widget without a system broadcast, using the ids saved by the
	 * last onUpdate; before any onUpdate, or after delete or disable, it does nothing.
	 */
	public static void updateAppWidget(Context context)
	{
		if (mAppWidgetIds != null)
		{
			// A new instance is enough because onUpdate sets mContext and the ids from its own
			// arguments.
			new ChineseDateWidget().onUpdate(context, AppWidgetManager.getInstance(context), mAppWidgetIds);
		}
	}
}
