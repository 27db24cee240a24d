/*
 * Sends a text to one or more comma-separated numbers. SmsManager splits long text into parts, and
 * each part goes to each number with a sent-broadcast PendingIntent that carries that number.
 */
package hb.android.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import java.util.List;

public class SMSService {
	
	public static final String ACTION_SMS_SENT = "action.chinesedate.sms.send";
	public static final String EXTRA_PHONE = "Phone";
	public static final String EXTRA_HOLIDAYID = "HolidayID";
	public static final String EXTRA_HOLIDAYNAME = "HolidayName";
	
	Context mContext;
	public SMSService(Context context){
		mContext = context;
	}
	
	private boolean mSendOK = false;
    public boolean isSendOK(){
    	return mSendOK;
    }
	
	public void sendSms(String phoneNumber, String smsMessage) throws Exception{
		SmsManager smsManager = SmsManager.getDefault();
		List<String> messageList = smsManager.divideMessage(smsMessage);
		// Splitting "123,,456" gives "123", "" and "456"; the empty entry is skipped by the check
		// below.
		String[] phoneNums = phoneNumber.split(",");
		// This loop has no braces, so each number receives every message part in order.
		for(String num: phoneNums)
		for(String msg : messageList){
			if(!StringUtil.isNullOrEmpty(num) && !StringUtil.isNullOrEmpty(msg)){
				Intent sentIntent = new Intent(ACTION_SMS_SENT);
				sentIntent.putExtra(EXTRA_PHONE, num);
				// One request code per number, so each sent broadcast carries its own number.
				smsManager.sendTextMessage(num, null, msg, PendingIntent.getBroadcast(mContext, num.hashCode(), sentIntent, 0), null);
			}
		}
	}
	
}
