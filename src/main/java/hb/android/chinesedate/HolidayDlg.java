/*
 * Add-or-edit form for a holiday: name, description, month and day, lunar or solar calendar, and
 * an optional text message with receivers and a send hour. With a HolidayID extra, onCreate loads
 * that holiday from HolidayDAO into the fields; without one, mHoliday stays null and OK saves a
 * new row. The send hour is shown as a 0–11 picker plus an AM/PM toggle button, and the two are
 * recombined into a 24-hour value on save. A contact picker appends the first phone number it
 * finds to the receiver list.
 */
package hb.android.chinesedate;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.ql.app.NumberPicker;

import hb.android.chinesedate.entity.Holiday;
import hb.android.chinesedate.entity.HolidayDAO;
import hb.android.util.StringUtil;

public class HolidayDlg extends Activity implements NumberPicker.SetPickerDialogListener
{
	/**
	 * Key of the long extra holding the holiday row id; HolidayMgr and HolidayView use it as well.
	 */
	public static final String EXTRA_ID = "HolidayID";
	
	EditText txtName, txtDescription, txtMessageReceiver, txtMessage;
	NumberPicker numMonth, numDay, numMessageSendTime;
	Button btnOK, btnCancel, btnTimeAM;
	ImageView imgAddPhone;
    RadioButton btnChineseDateYes, btnChineseDateNo;
    CheckBox chkAutoSendMessage;
    LinearLayout layAutoSendMessage;
    Holiday mHoliday;
    
    /**
     * Paired with numMessageSendTime to form the 24-hour send time; false means the picker value
     * is a PM hour.
     */
    boolean isSendTimeAtAM = true;//是 AM(上午)的时间集合

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holiday);
		
		initControls();
		
		if (getIntent().hasExtra(EXTRA_ID))
		{
			// The extra is a long, but the DAO takes an int, so the id is narrowed here.
			long id = getIntent().getLongExtra(EXTRA_ID, -1);
			//在数据库中查找出该 Id 的节日
			mHoliday = new HolidayDAO(this).findById((int)id);
			if (mHoliday != null)
			{
				txtName.setText(mHoliday.getName());
				txtDescription.setText(mHoliday.getDescription());
				numMonth.setCurrent(mHoliday.getHolidayMonth());
				numDay.setCurrent(mHoliday.getHolidayDay());
                btnChineseDateYes.setChecked(mHoliday.isChineseDate());
                btnChineseDateNo.setChecked(!mHoliday.isChineseDate());
                txtMessageReceiver.setText(mHoliday.getMessageReceiver());
                txtMessage.setText(mHoliday.getMessage());
                setMessageSendTime(mHoliday.getMessageSendTime());
                
                //如果是系统假日(类型 0)，名称与日期不可修改
                if (mHoliday.getHolidayType() == 0)
                {
                	// System holidays (type 0) keep their name, calendar kind and date; only the
                	// description and message fields stay editable.
                	txtName.setEnabled(false);
                	btnChineseDateYes.setClickable(false);
                	btnChineseDateNo.setClickable(false);
                	numMonth.setEnabled(false);
                	numDay.setEnabled(false);
                }
                
            	// The auto-send box is ticked only when both a receiver and a message are stored,
            	// so a holiday with just one of them opens with the box unticked.
            	if (StringUtil.isNullOrEmpty(mHoliday.getMessageReceiver()) || StringUtil.isNullOrEmpty(mHoliday.getMessage()))
                {
            		chkAutoSendMessage.setChecked(false);
                }
                else
                {
                	chkAutoSendMessage.setChecked(true);
                }
			}
		}
	}
	
	void initControls()
	{
		txtName = (EditText)this.findViewById(R.id.txtName);
		txtDescription = (EditText)this.findViewById(R.id.txtDescription);
        txtMessageReceiver = (EditText)this.findViewById(R.id.txtMessageReceiver);
        txtMessage = (EditText)this.findViewById(R.id.txtMessage);
		
		numMonth = (NumberPicker)this.findViewById(R.id.numMonth);
		// The picker reports changes through onPickerChangeListener on this activity.
		numMonth.setPDListener = this;
		numMonth.setRange(1, 12);
		numMonth.setCurrent(6);
		numDay = (NumberPicker)this.findViewById(R.id.numDay);
		numDay.setPDListener = this;
		numDay.setRange(1, 31);
		numDay.setCurrent(15);
	    numMessageSendTime = (NumberPicker)this.findViewById(R.id.numMessageSendTime);
	    numMessageSendTime.setPDListener = this;//响应选择事件
	    // Hours within a half day; the AM/PM flag supplies the other twelve.
	    numMessageSendTime.setRange(0, 11);
	    numMessageSendTime.setCurrent(0);
		
		btnOK = (Button)this.findViewById(R.id.btnOK);
		btnOK.setOnClickListener(onOKClick);
		
		btnCancel = (Button)this.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(onCancelClick);
		
	    btnChineseDateYes = (RadioButton)this.findViewById(R.id.btnChineseDateYes);
	    btnChineseDateNo = (RadioButton)this.findViewById(R.id.btnChineseDateNo);
	    
	    //AM 按钮
	    btnTimeAM = (Button)this.findViewById(R.id.btnTimeAM);
	    btnTimeAM.setOnClickListener(onTimeAMClick);
	    
	    chkAutoSendMessage = (CheckBox)this.findViewById(R.id.chkAutoSendMessage);
	    chkAutoSendMessage.setOnCheckedChangeListener(onAutoSendMessageChecked);
	    
	    layAutoSendMessage = (LinearLayout)this.findViewById(R.id.layAutoSendMessage);
	    
	    //添加通讯录电话功能
	    imgAddPhone = (ImageView)this.findViewById(R.id.imgAddPhone);
	    imgAddPhone.setOnClickListener(onPickContactClick);
	}

	//设置发送时间, 比如传入 16 则发送时间为 下午 四点
	private void setMessageSendTime(int time)
	{
		// Splits a 24-hour value: 16 gives PM with picker 4, 0 gives AM with picker 0, and 12
		// gives PM with picker 0.
		isSendTimeAtAM = (time < 12);
		time = time % 12;
		numMessageSendTime.setCurrent(time);
		updateTimeAMText();
	}
	
	//获取发送时间, 如下午四点则返回整数 16(24小时制)
	private int getMessageSendTime()
	{
		// Reverse of setMessageSendTime: picker 4 with PM gives 16, and picker 0 with AM gives 0.
		int time = numMessageSendTime.getCurrent();
		if (isSendTimeAtAM == false)
		{
			time += 12;
		}
		return time;
	}
	
	@Override
	public void onPickerChangeListener()
	{
	}
	//选中 上午时
	private View.OnClickListener onTimeAMClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Toggling only flips the flag and relabels the button; the picker value stays, so 4
			// AM becomes 4 PM.
			isSendTimeAtAM = !isSendTimeAtAM;
			updateTimeAMText();
		}
	};
	//检测点击 添加按钮
	private View.OnClickListener onPickContactClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			//调用系统通讯录选择联系人
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			// Request code 1 is what onActivityResult matches to recognise the contact pick.
			startActivityForResult(intent, 1);
		}
	};
	
	//请求
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case 1:
				if (resultCode == RESULT_OK)
				{
					Uri contactData = data.getData();
					// The picked contact's URI is queried and moved to its first row, which
					// getContactPhone then reads.
					Cursor c =  managedQuery(contactData, null, null, null, null);  
					c.moveToFirst();

					// 获取第一个手机号码
					String phoneNum = this.getContactPhone(c);
					// 之前存在的联系人
					String receivers = txtMessageReceiver.getText().toString().trim();
					if (StringUtil.isNullOrEmpty(receivers))
					{
						receivers = phoneNum;
					}
					else
					{
						// Numbers pile up comma-separated: existing "123" plus picked "456" gives
						// "123,456".
						receivers += ',' + phoneNum;
					}
					txtMessageReceiver.setText(receivers);
				}
				break;
		}
		
	}
	
	//获取第一个联系人的电话号码, 不存在则返回 空串
	private String getContactPhone(Cursor cursor)
	{
		String phoneResult = "";

		// 取得电话号码(可能存在多个号码)
		int phoneColumn = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
		
		// HAS_PHONE_NUMBER is checked first so the phone table is only queried for contacts that
		// have a number.
		int hasPhoneNumber = cursor.getInt(phoneColumn);
		if (hasPhoneNumber > 0)
		{
			// 获得联系人的ID号
			int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
			String contactId = cursor.getString(idColumn);
			// 获得联系人电话的cursor
			Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] {contactId}, null);
			// Walks that contact's phone rows and keeps the first non-empty number; if all are
			// empty, or there are none, the result stays "".
			if (phones.moveToFirst())
			{
				// 遍历所有的电话号码
				while (!phones.isAfterLast())
				{
					int index = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					int typeindex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
					int phone_type = phones.getInt(typeindex);
					String phoneNumber = phones.getString(index);
					if (!StringUtil.isNullOrEmpty(phoneNumber))
					{
						phoneResult = phoneNumber;
						break;
					}
					else
					{
						phones.moveToNext();
					}
				}
				if (!phones.isClosed())
				{
					phones.close();
					phones = null;
				}
				return phoneResult;
			}
			phones.close();
		}
		return phoneResult;
	}
	
	//切换是否提交信息
	CompoundButton.OnCheckedChangeListener onAutoSendMessageChecked = new CompoundButton.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			//CheckBox.Checked = false 时, 置空 txtMessageReceiver
			if (isChecked == false)
			{
				// Unticking clears the receivers but leaves the message text; the next save stores
				// an empty receiver list.
				txtMessageReceiver.setText(null);
			}
			//显示或隐藏自动发送短信区域
			layAutoSendMessage.setVisibility((isChecked ? View.VISIBLE : View.GONE));
		}
	};
	
	//切换按钮文本
	private void updateTimeAMText()
	{
		// The button shows the current half of the day: 上午 for AM, 下午 for PM.
		btnTimeAM.setText((isSendTimeAtAM ? " 上午 " : " 下午 "));
	}
	
	//事件处理方法
	//检测点击 取消
	private View.OnClickListener onCancelClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			//取消，什么都不做, 直接退出本窗口
			finish();
		}
	};
	//检测点击 确定
	private View.OnClickListener onOKClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// A name is required; without one the form stays open and nothing is saved.
			if (txtName.getText().length() == 0)
			{
				Toast.makeText(HolidayDlg.this, "请输入节日名!", Toast.LENGTH_SHORT).show();
			}
			else if (mHoliday == null)
			{
				//添加节日
				Holiday tempHoliday = new Holiday();
				tempHoliday.setName(txtName.getText().toString());
				tempHoliday.setDescription(txtDescription.getText().toString());
				tempHoliday.setHolidayMonth(numMonth.getCurrent());
				tempHoliday.setHolidayDay(numDay.getCurrent());
				boolean isChineseDate = btnChineseDateYes.isChecked();
				tempHoliday.setChineseDate(isChineseDate);
		        // Full-width commas typed with a Chinese keyboard are converted, so "123，456" is
		        // stored as "123,456".
		        tempHoliday.setMessageReceiver(txtMessageReceiver.getText().toString().replace('，', ','));
		        tempHoliday.setMessage(txtMessage.getText().toString());
		        tempHoliday.setMessageSendTime(getMessageSendTime());
				// Holidays added from this form are always type 1, so they stay fully editable and
				// never get the type 0 locks.
				tempHoliday.setHolidayType(1);//必须是普通用户的节日
				HolidayDAO dao = new HolidayDAO(HolidayDlg.this);
				dao.save(tempHoliday);
				
				Toast.makeText(HolidayDlg.this, "添加节日成功!", Toast.LENGTH_SHORT).show();
				
				finish();
				
			}
			else
			{
				mHoliday.setName(txtName.getText().toString());
				mHoliday.setDescription(txtDescription.getText().toString());
				mHoliday.setHolidayMonth(numMonth.getCurrent());
				mHoliday.setHolidayDay(numDay.getCurrent());
				boolean isChineseDate = btnChineseDateYes.isChecked();
				mHoliday.setChineseDate(isChineseDate);
				mHoliday.setMessageReceiver(txtMessageReceiver.getText().toString().replace('，', ','));
				mHoliday.setMessage(txtMessage.getText().toString());
				mHoliday.setMessageSendTime(getMessageSendTime());
				// The edit path keeps the loaded holiday's type and id and writes the changed
				// fields back by id.
				new HolidayDAO(HolidayDlg.this).update(mHoliday.getId(), mHoliday);
				
				finish();
			}
			
		}
	};

}
