/*
 * On any broadcast it receives, starts HolidayNotificationService and shows a short toast.
 * Creating that service runs a first holiday check and schedules the half-hourly alarm.
 */
package hb.android.chinesedate.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class SystemBootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, HolidayNotificationService.class);
		context.startService(service);
		Toast.makeText(context, "农历桌面节日提醒服务启动成功", Toast.LENGTH_SHORT).show();
	}
}
