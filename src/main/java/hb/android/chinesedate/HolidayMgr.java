/*
 * Lists all holidays from HolidayDAO in a ListView and offers add, modify and delete through the
 * same menu resource, used both as the options menu and the context menu. Click, long click and
 * keyboard selection all record the row id in mSelectedId, which modify and delete then act on; a
 * plain click also opens the edit form right away. Adding or editing opens HolidayDlg, passing the
 * id as a long extra when editing. Leaving the screen redraws the widget so holiday changes appear
 * there.
 */
package hb.android.chinesedate;

import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.SimpleCursorAdapter;

import hb.android.chinesedate.business.ChineseCalendar;
import hb.android.chinesedate.entity.Holiday;
import hb.android.chinesedate.entity.HolidayDAO;

import java.util.Date;

public class HolidayMgr extends ListActivity
{
	/**
	 * Click, long click and keyboard selection all set this id, which is the row _id from the
	 * adapter. Long.MIN_VALUE means no row is chosen.
	 */
	private long mSelectedId = Long.MIN_VALUE;
	//长时间按，重设选中点
	AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener()
	{
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
		{
			mSelectedId = id ;
			// Returning false leaves the long press unconsumed, so the list still goes on to open
			// the context menu for the row just recorded.
			return false;
		}
	};
	
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// A tap records the row id and goes straight to the edit form.
			mSelectedId = id ;
			//触发修改事件
			onModify();
		}
	};
	
	//选中某行时事件，注意选中时，系统并不触发长按处理事件
	AdapterView.OnItemSelectedListener itemSelectListener = new AdapterView.OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			// Keeps keyboard or trackball selection in step, because selection does not fire the
			// long-click listener.
			mSelectedId = id;
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
			
		}
	};
	
	//右键菜单选项
	View.OnCreateContextMenuListener contextMenuListener = new View.OnCreateContextMenuListener()
	{
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v, android.view.ContextMenu.ContextMenuInfo menuInfo)
		{
			HolidayMgr.this.getMenuInflater().inflate(R.menu.holiday, menu);
			menu.setHeaderTitle("节日管理");
		}
	};
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.getListView().setOnCreateContextMenuListener(contextMenuListener);
		this.getListView().setOnItemSelectedListener(itemSelectListener);
		this.getListView().setOnItemLongClickListener(itemLongClickListener);
		this.getListView().setOnItemClickListener(itemClickListener);
		this.loadData();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		//更新窗口部件
		try
		{
			ChineseDateWidget.updateAppWidget(HolidayMgr.this);
		}
		catch (Exception e)
		{
			Log.e("hb.android.chinesedate", "更新桌面工具出错", e);
		}
	}
	
	public void loadData()
	{
		Date now = new Date();
		ChineseCalendar chineseDate = new ChineseCalendar();
		// Date.getMonth counts from 0, so January becomes 1. The solar and lunar dates of today
		// are both passed to the query, which uses them to order the rows.
		int month = now.getMonth() + 1;
		int day = now.getDate();
		int chineseMonth = chineseDate.getMonth();
		int chineseDay = chineseDate.getDay();
		//从数据库中取所有节日数据, 下面使用列列表显示
		HolidayDAO dao = new HolidayDAO(this);
		Cursor c = dao.queryAllOrderByDate(month, day, chineseMonth, chineseDay);
		// The activity now manages the cursor's lifecycle, so it is not closed here.
		startManagingCursor(c);
		//新建一个适配器进行动态绑定Adapter
		ListAdapter adapter = new SimpleCursorAdapter(this, 
				   R.layout.list_item,
				   c,
				   new String[] {Holiday.NAME, Holiday.DATETYPE, Holiday.CHINESE_FORMAT_DATE},
				   new int[] {android.R.id.text1, android.R.id.text2, R.id.text3});
		this.setListAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.holiday, menu);
		return true;
	}
	
	/**
	 * Options-menu picks go through the context-menu handler, so both menus run the same add,
	 * modify and delete code.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		//按当作右击菜单处理
		return onContextItemSelected(item);
	}
	  
	//菜单选择事件
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.itemAdd:
				onAdd();
				break;
			case R.id.itemModify:
				onModify();
				break;
			case R.id.itemDelete:
				onDelete();
				break;
		}
		return true;
	}
	
	//删除事件
	public void onDelete()
	{
		long itemId = mSelectedId;
		if (itemId != Long.MIN_VALUE)
		{
			// The selection is reset after deleting so a second delete cannot target the removed
			// row, and the list is then rebuilt from the database.
			new HolidayDAO(this).delete((int)itemId);
			mSelectedId = Long.MIN_VALUE;
			this.loadData();
		}
	}
	
	//修改事件
	public void onModify()
	{
		long itemId = mSelectedId;
		if (itemId != Long.MIN_VALUE)
		{
			//打开节日维护窗口，id放在 Intent 中
			Intent intent = new Intent(HolidayMgr.this, HolidayDlg.class);
			// The id goes in as a long, which HolidayDlg reads with getLongExtra.
			intent.putExtra(HolidayDlg.EXTRA_ID, itemId);
			startActivity(intent);  
		}
	}
	
	//添加事件
	public void onAdd()
	{
		// No id extra is passed, so HolidayDlg starts with mHoliday null and saves a new holiday.
		Intent intent = new Intent(HolidayMgr.this, HolidayDlg.class);
		startActivity(intent);   
	}

	DialogInterface.OnClickListener onDlgAddClickListener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			
		}
	};
	
	
	DialogInterface.OnClickListener onDlgModifyClickListener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			
		}
	};
}
