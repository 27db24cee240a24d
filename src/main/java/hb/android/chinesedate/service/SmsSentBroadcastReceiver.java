/*
 * Handles the result broadcast for a sent SMS. Any result code other than Activity.RESULT_OK
 * counts as a failure and posts a notification naming the recipient. The phone number, holiday id
 * and holiday name come from extras keyed by SMSService constants, and only the phone number
 * appears in the message.
 */
package hb.android.chinesedate.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import hb.android.util.NotificationUtil;
import hb.android.util.SMSService;

import java.util.Date;

public class SmsSentBroadcastReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("hb.android.chinesedate","Receiver message result at:"+ new Date().toLocaleString());
        boolean sendOK=false;
        // Every code other than RESULT_OK leaves sendOK false.
        switch(getResultCode()){
        case Activity.RESULT_OK:
        	sendOK=true;
            break;
        }
		String phone = intent.getStringExtra(SMSService.EXTRA_PHONE);
		String holidayID=intent.getStringExtra(SMSService.EXTRA_HOLIDAYID);
		String holidayName=intent.getStringExtra(SMSService.EXTRA_HOLIDAYNAME);
		Log.i("hb.android.chinesedate", "MessageSend to "+ phone +" OK?:"+ sendOK);
		if(!sendOK){
			// The time-based id falls in 0..99999, so separate failures usually get separate
			// notifications instead of replacing each other.
			int id= (int)(System.currentTimeMillis() % 100000);
			String title = "桌面农历:祝福短信发送失败!";
			String text = String.format("您给%s的祝福短信发送失败!", phone);
			NotificationUtil.showNotification(context, id, title, text);
		}
	}

}
