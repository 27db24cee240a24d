/*
 * Settings screen built from the R.layout.config preference resource, plus the keys and defaults
 * that ChineseDateWidget reads to style its two labels. Leaving the screen through onPause redraws
 * the widget so changed sizes and colours show at once.
 */
package hb.android.chinesedate;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.util.Log;

public class Config extends PreferenceActivity
{
	public static final String KEY_CHINESEDATE_TEXTSIZE = "ChineseDate_TextSize";
	public static final String KEY_CHINESEDATE_TEXTCOLOR = "ChineseDate_TextColor";
	public static final String KEY_HOLIDAYINFO_TEXTSIZE = "HolidayInfo_TextSize";
	public static final String KEY_HOLIDAYINFO_TEXTCOLOR = "HolidayInfo_TextColor";
	public static final String KEY_SHOW_ADSNOTICE = "ShowAdsNotice";
	
	/**
	 * Fallbacks used when a key has never been saved; the widget turns the colours into
	 * "#AARRGGBB" strings before parsing.
	 */
	public static final float DEFAULT_CHINESEDATE_TEXTSIZE = 28f;
	public static final int DEFAULT_CHINESEDATE_TEXTCOLOR = Color.WHITE;
	public static final float DEFAULT_HOLIDAYINFO_TEXTSIZE = 20f;
	public static final int DEFAULT_HOLIDAYINFO_TEXTCOLOR = Color.BLUE;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.config);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// 更新窗口部件
		try
		{
			// Widget errors are caught and logged so that leaving the settings screen is never
			// stopped by them.
			ChineseDateWidget.updateAppWidget(Config.this);
		}
		catch (Exception e)
		{
			Log.e("hb.android.chinesedate", "更新桌面工具出错", e);
		}
	}

}
