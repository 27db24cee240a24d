/*
 * Tests the reminder path. The service runs a holiday check at once and schedules a repeating
 * alarm. Each check posts the day's notifications and sends due SMS greetings, records both in the
 * holiday row so neither repeats, and resets the states of holidays in other months. The tests
 * move the clock with setLocalHour and call HolidayCheckTask directly, as the alarm would. SMS
 * goes through Robolectric's SmsManager shadow, which needs the SMS service installed before each
 * test.
 */
package hb.android.chinesedate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import hb.android.chinesedate.entity.Holiday;
import hb.android.chinesedate.service.HolidayCheckTask;
import hb.android.chinesedate.service.HolidayNotificationService;
import hb.android.chinesedate.service.SystemBootReceiver;
import hb.android.util.SMSService;

import com.android.internal.telephony.ISms;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

public class ReminderServiceTest extends AppTestCase
{
	private ShadowNotificationManager notifications()
	{
		return shadowOf(app.getSystemService(NotificationManager.class));
	}

	private String title(int id)
	{
		return notifications().getNotification(id).extras.getString(Notification.EXTRA_TITLE);
	}

	private String text(int id)
	{
		return notifications().getNotification(id).extras.getString(Notification.EXTRA_TEXT);
	}

	/** The device's SMS service, which Robolectric leaves out; SmsManager asks it for the subscription. */
	@Before
	public void installSmsService() throws Exception
	{
		Field service = TelephonyManager.class.getDeclaredField("sISms");
		service.setAccessible(true);
		// Every int-returning call answers 1 and every boolean one answers false, so a
		// subscription lookup gets id 1; other calls get null.
		service.set(null, Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[] { ISms.class },
				(proxy, method, args) -> method.getReturnType() == int.class ? 1 : method.getReturnType() == boolean.class ? false : null));
	}

	private static void check()
	{
		// Calls the same receiver the alarm targets, with an empty intent.
		new HolidayCheckTask().onReceive(RuntimeEnvironment.getApplication(), new Intent());
	}

	@Test
	public void serviceChecksAtOnceAndRepeatsEveryHalfHourFromTheNextFullHour()
	{
		setLocalHour(9);
		Holiday h = saveTodayHoliday("服务节", "", "", 0);
		long before = SystemClock.elapsedRealtime();
		Robolectric.buildService(HolidayNotificationService.class).create();
		// Creating the service runs a check at once; the notification id is the holiday id.
		assertEquals("今天是服务节", title(h.getId()));

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		assertEquals(30 * 60 * 1000, alarm.getIntervalMs());
		Calendar now = Calendar.getInstance();
		// Milliseconds to the next full hour: at 9:40:15 it is 3600000 - 2400000 - 15000 =
		// 1185000, and the alarm may differ by up to 2 s.
		long toFullHour = 3600000L - now.get(Calendar.MINUTE) * 60000L - now.get(Calendar.SECOND) * 1000L;
		assertTrue(Math.abs(alarm.getTriggerAtMs() - before - toFullHour) <= 2000);
		Intent tick = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(HolidayCheckTask.class.getName(), tick.getComponent().getClassName());
		// Exactly one receiver in the manifest takes the tick intent.
		assertEquals(1, app.getPackageManager().queryBroadcastReceivers(tick, 0).size());
	}

	@Test
	public void checkNotifiesOnceFromEightAndSendsTheGreetingOnce()
	{
		setLocalHour(7);
		Holiday h = saveTodayHoliday("问候节", "111,222", "节日快乐", 7);
		check();
		// At 7 there is no notification yet, since notifications start at 8, but the greeting with
		// send hour 7 is already due.
		assertEquals(null, notifications().getNotification(h.getId()));
		assertEquals(1, dao.findById(h.getId()).getMessageSendResult());
		// The summary notification uses the holiday id plus 10000, and the last number sent to is
		// 222, the second receiver.
		assertEquals("桌面农历:短信发送完成", title(h.getId() + 10000));
		assertEquals("222", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());

		setLocalHour(8);
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		// Clearing the last SMS and all notifications means the next check shows only what it
		// posts itself.
		app.getSystemService(NotificationManager.class).cancelAll();
		check();
		assertEquals("今天是问候节", title(h.getId()));
		assertEquals("问候节快乐", text(h.getId()));
		assertEquals(Main.class.getName(), shadowOf(notifications().getNotification(h.getId()).contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(1, dao.findById(h.getId()).getNotificationState());
		// No second SMS is sent, since the send result is already 1.
		assertEquals(null, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

		app.getSystemService(NotificationManager.class).cancelAll();
		check();
		// Notification state 1 keeps the third check from posting again.
		assertEquals(0, notifications().size());
	}

	@Test
	public void greetingWaitsForItsSendHour()
	{
		setLocalHour(10);
		Holiday h = saveTodayHoliday("晚会", "111", "晚上好", 20);
		check();
		// At 10, a greeting set for 20 is not yet due, so nothing is sent or recorded.
		assertEquals(0, dao.findById(h.getId()).getMessageSendResult());
		assertEquals(null, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void statesOfOtherMonthsResetAtFive()
	{
		setLocalHour(17);
		Holiday today = saveTodayHoliday("今日节", "", "", 0);
		dao.updateNotificationState(today.getId(), 1);
		// Picks a seeded holiday outside the current month: 国庆节 is in October, so 圣诞节 is taken
		// when the test runs in October.
		Holiday other = dao.findByName(Calendar.getInstance().get(Calendar.MONTH) == Calendar.OCTOBER ? "圣诞节" : "国庆节");
		dao.updateNotificationState(other.getId(), 1);
		dao.updateMessageSendResult(other.getId(), 1);
		check();
		// A check at 17 resets both states of that holiday to 0, while today's notification state
		// stays 1.
		assertEquals(0, dao.findById(other.getId()).getNotificationState());
		assertEquals(0, dao.findById(other.getId()).getMessageSendResult());
		assertEquals(1, dao.findById(today.getId()).getNotificationState());
	}

	@Test
	public void bootStartsTheServiceAndToasts()
	{
		new SystemBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(HolidayNotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals("农历桌面节日提醒服务启动成功", ShadowToast.getTextOfLatestToast());
		// The manifest registers a receiver for boot completed.
		assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_BOOT_COMPLETED)));
	}

	@Test
	public void failedSendIsNamedByItsNumber() throws Exception
	{
		new SMSService(app).sendSms("111,222", "祝福");
		PendingIntent sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent();
		// Each send gets a sent intent carrying its own number, so a failure can name it.
		assertEquals("222", shadowOf(sent).getSavedIntent().getStringExtra(SMSService.EXTRA_PHONE));
		sent.send(app, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		// Idling the main looper delivers the failure broadcast before the notification is
		// checked.
		ShadowLooper.idleMainLooper();
		assertEquals(1, notifications().size());
		assertEquals("您给222的祝福短信发送失败!", notifications().getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
	}
}
