/*
 * Read-only display of one holiday: onCreate looks the holiday up from the HolidayDlg.EXTRA_ID
 * extra, then loadData fills the name, description and date labels.
 */
package hb.android.chinesedate;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import hb.android.chinesedate.entity.Holiday;
import hb.android.chinesedate.entity.HolidayDAO;

public class HolidayView extends Activity
{
	TextView lblName, lblDate, lblDescription;
	Holiday mHoliday;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holiday_view);
		
		initControls();
		
		if (this.getIntent().hasExtra(HolidayDlg.EXTRA_ID))
		{
			long id = getIntent().getLongExtra(HolidayDlg.EXTRA_ID, -1);
			mHoliday = new HolidayDAO(this).findById((int)id);
		}
		
		loadData();
	}
	
	void initControls()
	{
		lblName = (TextView)this.findViewById(R.id.lblName);
		lblDate = (TextView)this.findViewById(R.id.lblDate);
		lblDescription = (TextView)this.findViewById(R.id.lblDescription);
	}
	
	void loadData()
	{
		// With no extra, or no matching row, the labels keep their layout text.
		if (mHoliday != null)
		{
			lblName.setText(mHoliday.getName());
			lblDescription.setText(mHoliday.getDescription());
			
			// Lunar month 8 day 15 shows as "日期: 农历8月15日"; solar dates use 阳历 instead.
			String dateContent = String.format("日期: %s%d月%d日", 
												(mHoliday.isChineseDate() ? "农历" : "阳历"), 
												mHoliday.getHolidayMonth(), 
												mHoliday.getHolidayDay());
			lblDate.setText(dateContent);
		}
	}
}
