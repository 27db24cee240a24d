/*
 * Runs one holiday check each time it is triggered. For each holiday on today's date, it posts a
 * reminder once from 8 o'clock on and sends the configured SMS once the row's send hour is
 * reached. It stores both outcomes in the database so later runs skip them. During the 17 o'clock
 * hour it clears those status columns for rows outside the current month, readying them for their
 * next occurrence. onReceive must run first because it sets the context and nm fields that the
 * other methods use.
 */
package hb.android.chinesedate.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import hb.android.chinesedate.Main;
import hb.android.chinesedate.R;
import hb.android.chinesedate.business.ChineseCalendar;
import hb.android.chinesedate.business.HolidayUtil;
import hb.android.chinesedate.entity.Holiday;
import hb.android.chinesedate.entity.HolidayDAO;
import hb.android.util.SMSService;
import hb.android.util.StringUtil;

import java.util.Date;

public class HolidayCheckTask extends BroadcastReceiver {

	/**
	 * Set by onReceive and null until then.
	 */
	Context context;
	NotificationManager nm;

	/**
	 * Tapping the notification opens Main in a new task. Posting with an id already shown replaces
	 * that notification.
	 */
	public void showNotification(int id, String title, String text) {
		Intent intent = new Intent(context, Main.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, 0);

		Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.icon).setTicker("桌面农历节日提醒").setContentTitle(title).setContentText(text).setContentIntent(pendingIntent).build();
		nm.notify(id, notification);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		checkHolidays();
	}

	public void checkHolidays() {
		Date now = new Date();
		HolidayDAO dao = new HolidayDAO(context);
		for (Holiday hd : HolidayUtil.getTodayHolidays(context)) {
			// 0 means not yet notified. The state becomes 1 after posting, so repeated runs on the
			// same day notify only once.
			if (hd.getNotificationState() == 0) {
				// 在8点后提醒
				if (now.getHours() >= 8) {
					String message = hd.getDescription();
					String title = "今天是" + hd.getName();
					showNotification(hd.getId(), title, message);
					dao.updateNotificationState(hd.getId(), 1);
				}
			}
			// MessageSendResult is 0 for unsent, 1 for sent and 2 for failed. Anything other than
			// 1 is tried again, so a failed send repeats on each later run. MessageSendTime is
			// compared as an hour of the day.
			if (!StringUtil.isNullOrEmpty(hd.getMessageReceiver())
					&& !StringUtil.isNullOrEmpty(hd.getMessage())
					&& hd.getMessageSendResult()!=1
					&& now.getHours() >= hd.getMessageSendTime()) {
				
				String receiver = hd.getMessageReceiver();
				String content = hd.getMessage();
				int messageSendResult = 0;
				try {
					SMSService sms = new SMSService(context);
					sms.sendSms(receiver, content);
					// Reached only when sendSms returns without throwing.
					messageSendResult = 1;
				} catch (Exception ex) {
					messageSendResult = 2;
					Log.e("hb.android.chinesedate","发送短信错误",ex);
				} finally {
					// The finally block stores and reports the result whether the send succeeded
					// or threw.
					dao.updateMessageSendResult(hd.getId(), messageSendResult);
					String title = "桌面农历:短信发送"
							+ (messageSendResult == 1 ? "完成" : "失败");

					String message;
					if (messageSendResult == 1) {
						message = String.format("您的%s祝福短信已经送出啦!", hd.getName(),
								receiver);
					} else {
						message = String.format("您的%s祝福短信发送失败!", hd.getName(),
								receiver);
					}
					// The 10000 offset keeps the SMS result from replacing the holiday reminder
					// posted under hd.getId().
					showNotification(hd.getId() + 10000, title, message);
				}
			}
		}
		// Any run during this hour repeats the reset, which only writes zeros, so running it twice
		// changes nothing further.
		if (now.getHours() == 17) {
			ChineseCalendar chineseDate = new ChineseCalendar();
			int month=now.getMonth()+1;
			int day=now.getDate();
			int chineseMonth=chineseDate.getMonth();
			int chineseDay=chineseDate.getDay();
			//重置提醒状态
			dao.resetNotificationStateExcept(month, day, chineseMonth, chineseDay);
			//重置消息发送状态
			dao.resetMessageSendResultExcept(month, day, chineseMonth, chineseDay);
		}
		Log.i("hb.android.chinesedate","Run holiday check at:"+now.toLocaleString());
	}
}
