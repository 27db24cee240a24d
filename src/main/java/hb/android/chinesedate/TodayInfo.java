/*
 * Shows today's Gregorian date, its Chinese calendar form and a list of today's holidays read
 * through a cursor, then may show an advice dialog about the ads. The dialog's positive button
 * stores a preference that suppresses it on later launches. Pausing refreshes the home-screen
 * widget, and clicking an ad hides the ad layout.
 */
package hb.android.chinesedate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.admogo.AdMogoLayout;
import com.admogo.AdMogoListener;

import hb.android.chinesedate.business.ChineseCalendar;
import hb.android.chinesedate.business.HolidayUtil;
import hb.android.chinesedate.entity.Holiday;

import java.util.Calendar;

/**
 * 今日信息显示及操作类
 * 
 */
public class TodayInfo extends Activity implements AdMogoListener {

	TextView lblDate, lblChineseDate;
	ListView ctlList;
	AdMogoLayout adMogoLayout;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.today);
		// This must follow setContentView, because the view lookups inside it need the inflated
		// layout. It must also come before any use of the labels or the list.
		this.initControls();
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so March is 2 and is shown as 3. The formatted string
		// keeps a trailing space.
		String strNow = String.format("%d年%d月%d日 ",
				now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
				now.get(Calendar.DAY_OF_MONTH));
		lblDate.setText(strNow);
		// Built from the same Calendar instance as the Gregorian label, so both labels describe
		// the same moment even across midnight.
		String chineseDate = new ChineseCalendar(now).toString();
		lblChineseDate.setText(chineseDate);
		lblChineseDate.setVisibility(View.VISIBLE);
		loadData();
		this.showAdsNotice();
	}

	private void initControls() {
		lblDate = (TextView) findViewById(R.id.lblDate);
		lblChineseDate = (TextView) findViewById(R.id.lblChineseDate);
		ctlList = (ListView) findViewById(R.id.ctlList);
		adMogoLayout = (AdMogoLayout) findViewById(R.id.admogo_layout);
		adMogoLayout.setAdMogoListener(this);
	}

	public void loadData() {
		Cursor c = HolidayUtil.getTodayHolidaysAsCursor(this);
		// The activity then manages the cursor's lifecycle along with its own.
		startManagingCursor(c);
		// Columns pair with views by position: the name goes to text1 and the description to
		// text2. SimpleCursorAdapter also needs an _id column in the cursor.
		ListAdapter adapter = new SimpleCursorAdapter(this,
				R.layout.list_item,
				c, new String[] { Holiday.NAME, Holiday.Description}, new int[] {
						android.R.id.text1, android.R.id.text2 });
		ctlList.setAdapter(adapter);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// 更新小窗体组件信息
		try{
			// Failures are only logged, so they cannot break pausing the activity.
			ChineseDateWidget.updateAppWidget(this);			
		}catch(Exception e){
			Log.e("hb.android.chinesedate", "更新桌面工具出错", e);
		}
	}
	/** 
	 * 广告说明对话框“下次不再提醒”按钮的处理
	 */
	DialogInterface.OnClickListener onNoticeOK = new DialogInterface.OnClickListener(){		
		public void onClick(DialogInterface dialog, int which) {
			// 设置不再显示
	        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(TodayInfo.this).edit();  
	        editor.putBoolean(Config.KEY_SHOW_ADSNOTICE, false); 
	        editor.commit();
		}
	} ;
	DialogInterface.OnClickListener onNoticeCancel = new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialog, int which) {
			//取消
		}
	};
	 
	/** 
	 * 显示广告说明对话框
	 */
	protected void showAdsNotice(){
		// The preference defaults to true, so the dialog appears on every launch until the
		// positive button writes false. The negative button has no listener and only dismisses the
		// dialog.
		boolean showNotice = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(Config.KEY_SHOW_ADSNOTICE, true);
		if(showNotice){
			AlertDialog.Builder notice = new AlertDialog.Builder(this);
			notice.setTitle("温馨提示");
			notice.setMessage("点击底部广告可让它广告，获得更好体验！");
			notice.setNegativeButton("知道了", null);
			notice.setPositiveButton("下次不再提醒", onNoticeOK);
			notice.show();			
		}
	}	
	@Override
	public void onClickAd() {
		// Nothing in this class makes the layout visible again.
		adMogoLayout.setVisibility(View.GONE);
		
	}
	@Override
	public void onFailedReceiveAd() {
		//广告加载失败
		
	}
	@Override
	public void onReceiveAd() {
		//广告加载成功
		
	}
}
