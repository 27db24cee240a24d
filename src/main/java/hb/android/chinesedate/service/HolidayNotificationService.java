/*
 * Runs one holiday check as soon as the service is created. It then registers a repeating alarm
 * that broadcasts to HolidayCheckTask every 30 minutes, starting at the next full hour. Binding is
 * not supported, since onBind returns null.
 */
package hb.android.chinesedate.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import java.util.Date;

public class HolidayNotificationService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        run();
    }

    public void run() {
    	HolidayCheckTask checkTask=new HolidayCheckTask();
    	// Calls the receiver directly with a null intent, which onReceive never reads, so the
    	// first check happens without waiting for the alarm.
    	checkTask.onReceive(this, null);
    	
        Date now = new Date();
        //计算到下一个整点的延迟
        long ticksDelay = (60 - now.getMinutes()) * 60*1000 - now.getSeconds() * 1000;

        Intent intent = new Intent(this, HolidayCheckTask.class);
        // Request code 1 with the same intent yields the same PendingIntent, so creating the
        // service again replaces the existing alarm rather than adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1, intent, 0);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        //每30分钟执行一次
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + ticksDelay, 
                30*60*1000,
                pendingIntent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
