/*
 * Hosts four tabs, each backed by its own activity launched through an Intent, and starts the
 * holiday notification service whenever it is created. When it is destroyed, it clears the ad
 * manager before the normal teardown.
 */
package hb.android.chinesedate;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.admogo.AdMogoManager;

import hb.android.chinesedate.service.HolidayNotificationService;

public class Main extends TabActivity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost
				.newTabSpec("tab1")
				.setIndicator("今日信息", getResources().getDrawable(R.drawable.info))
				.setContent(new Intent(this, TodayInfo.class)));
		tabHost.addTab(tabHost
				.newTabSpec("tab2")
				.setIndicator("节日设置", getResources().getDrawable(R.drawable.gift))
				.setContent(new Intent(this, HolidayMgr.class)));
		tabHost.addTab(tabHost
				.newTabSpec("tab3")
				.setIndicator("系统设置",
						getResources().getDrawable(R.drawable.config))
				.setContent(new Intent(this, Config.class)));
		tabHost.addTab(tabHost
				.newTabSpec("tab4")
				.setIndicator("帮助", getResources().getDrawable(R.drawable.help))
				.setContent(new Intent(this, About.class)));
		// 启动节日通知提醒服务
		Intent holidayServiceIntent = new Intent(this, HolidayNotificationService.class);
		// This runs on every onCreate, including recreation after a configuration change. Calling
		// startService on a service that is already running only delivers another start request.
		this.startService(holidayServiceIntent);		
	}
	
	
	@Override
	protected void onDestroy() {
		// The ad manager is cleared before the superclass teardown runs.
		AdMogoManager.clear();
		super.onDestroy();
	}	
}
