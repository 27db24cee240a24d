/*
 * Drives the holiday screens through Robolectric. It covers the list sorted by days until each
 * holiday, the options and context menus, and the add and edit dialog with its validation, contact
 * picking and AM/PM hour. It also covers the read-only view. A small contacts provider, registered
 * under the contacts authority, answers the contact-pick flow. The tests read the database through
 * the shared dao to see what each screen stored.
 */
package hb.android.chinesedate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import hb.android.chinesedate.entity.Holiday;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class HolidayScreensTest extends AppTestCase
{
	/** The device's contacts: one contact whose first phone number is empty. */
	public static class Contacts extends ContentProvider
	{
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder)
		{
			// Phone-number queries use a path under /data/phones; every other query, such as the
			// picked contact's row, gets contact 7 with a phone.
			if (uri.getPath().startsWith("/data/phones"))
			{
				MatrixCursor phones = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE });
				// The empty first number lets the dialog test show that only the non-empty number
				// ends up appended.
				phones.addRow(new Object[] { "", 2 });
				phones.addRow(new Object[] { "13900001111", 2 });
				return phones;
			}
			MatrixCursor contact = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER });
			contact.addRow(new Object[] { 7, 1 });
			return contact;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * A null id starts the dialog without EXTRA_ID, which is the add case; an id opens that
	 * holiday for editing.
	 */
	private static HolidayDlg dialog(Long id)
	{
		Intent intent = new Intent();
		if (id != null)
		{
			intent.putExtra(HolidayDlg.EXTRA_ID, id);
		}
		return Robolectric.buildActivity(HolidayDlg.class, intent).setup().get();
	}

	@Test
	public void listShowsEveryHolidayNearestFirst()
	{
		Holiday today = saveTodayHoliday("今天节", "", "", 0);
		HolidayMgr mgr = Robolectric.buildActivity(HolidayMgr.class).setup().get();
		ListView list = mgr.getListView();
		ListAdapter adapter = list.getAdapter();
		// 19 seeded holidays plus the one saved above.
		assertEquals(20, adapter.getCount());
		Cursor c = (Cursor) adapter.getItem(0);
		// The holiday saved for today is 0 days away, so it heads the list.
		assertEquals(0, c.getInt(c.getColumnIndex("DayDiff")));
		int last = 0;
		for (int i = 0; i < adapter.getCount(); i++)
		{
			c = (Cursor) adapter.getItem(i);
			// DayDiff must never fall from one row to the next, because the list is sorted
			// ascending.
			assertTrue(c.getInt(c.getColumnIndex("DayDiff")) >= last);
			last = c.getInt(c.getColumnIndex("DayDiff"));
			if (c.getString(c.getColumnIndex("Name")).equals("中秋节"))
			{
				View row = adapter.getView(i, null, list);
				// 中秋节 is lunar, so text2 names the calendar and text3 shows the stored month and
				// day.
				assertEquals("农历", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
				assertEquals("8月15日", ((TextView) row.findViewById(R.id.text3)).getText().toString());
			}
		}
		assertEquals("删除", shadowOf(mgr).getOptionsMenu().findItem(R.id.itemDelete).getTitle());

		// A click passes the row id, and the edit intent must carry it as a long extra.
		list.performItemClick(null, 0, today.getId());
		Intent edit = shadowOf(mgr).getNextStartedActivity();
		assertEquals(HolidayDlg.class.getName(), edit.getComponent().getClassName());
		assertEquals(today.getId(), edit.getLongExtra(HolidayDlg.EXTRA_ID, -1));
	}

	@Test
	public void menuAddsDeletesAndTheListShowsChangesOnReturn()
	{
		ActivityController<HolidayMgr> controller = Robolectric.buildActivity(HolidayMgr.class).setup();
		HolidayMgr mgr = controller.get();
		shadowOf(mgr).clickMenuItem(R.id.itemAdd);
		Intent add = shadowOf(mgr).getNextStartedActivity();
		assertEquals(HolidayDlg.class.getName(), add.getComponent().getClassName());
		assertFalse(add.hasExtra(HolidayDlg.EXTRA_ID));

		// Stopping and restarting runs the lifecycle the screen goes through while the dialog is
		// open, so the saved row must appear afterwards.
		controller.pause().stop();
		saveTodayHoliday("新节日", "", "", 0);
		controller.restart().start().resume();
		// The platform requeries an activity's managed cursors on restart; Robolectric only
		// keeps them, so the test does that step.
		for (Cursor managed : shadowOf(mgr).getManagedCursors())
		{
			managed.requery();
		}
		assertEquals(20, mgr.getListAdapter().getCount());

		int id = dao.findByName("新节日").getId();
		// The long click is the only step that receives the row id, so it must come before the
		// context menu is built and its delete item chosen.
		mgr.itemLongClickListener.onItemLongClick(mgr.getListView(), null, 0, id);
		ContextMenuBuilder menu = new ContextMenuBuilder(mgr);
		mgr.contextMenuListener.onCreateContextMenu(menu, mgr.getListView(), null);
		mgr.onContextItemSelected(menu.findItem(R.id.itemDelete));
		assertNull(dao.findById(id));
		// The list is back to the 19 seeded rows, showing it was refreshed after the delete.
		assertEquals(19, mgr.getListAdapter().getCount());
	}

	@Test
	public void addSavesAUserHolidayWithItsMessage()
	{
		HolidayDlg dlg = dialog(null);
		// An empty name shows a toast and keeps the dialog open.
		dlg.btnOK.performClick();
		assertEquals("请输入节日名!", ShadowToast.getTextOfLatestToast());
		assertFalse(dlg.isFinishing());

		dlg.txtName.setText("结婚纪念日");
		dlg.txtDescription.setText("纪念");
		dlg.numMonth.setCurrent(3);
		dlg.numDay.setCurrent(9);
		dlg.btnChineseDateNo.setChecked(true);
		dlg.chkAutoSendMessage.setChecked(true);
		assertEquals(View.VISIBLE, dlg.layAutoSendMessage.getVisibility());
		// The receivers use a full-width comma, which is stored as an ASCII comma.
		dlg.txtMessageReceiver.setText("123，456");
		dlg.txtMessage.setText("快乐");
		dlg.numMessageSendTime.setCurrent(4);
		// One click switches the button to 下午, so hour 4 is saved as 16.
		dlg.btnTimeAM.performClick();
		assertEquals(" 下午 ", dlg.btnTimeAM.getText().toString());
		dlg.btnOK.performClick();

		assertEquals("添加节日成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(dlg.isFinishing());
		Holiday saved = dao.findByName("结婚纪念日");
		// A holiday added from the dialog gets type 1, a user holiday.
		assertEquals(1, saved.getHolidayType());
		assertEquals(3, saved.getHolidayMonth());
		assertEquals(9, saved.getHolidayDay());
		assertFalse(saved.isChineseDate());
		assertEquals("123,456", saved.getMessageReceiver());
		assertEquals("快乐", saved.getMessage());
		assertEquals(16, saved.getMessageSendTime());
	}

	@Test
	public void contactButtonAppendsTheFirstNumberAndCancelSavesNothing()
	{
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		HolidayDlg dlg = dialog(null);
		dlg.txtMessageReceiver.setText("123");
		dlg.imgAddPhone.performClick();
		// The contact button starts a pick on the contacts list for a result.
		Intent pick = shadowOf(dlg).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
		// The returned contact URI ends in 7, the id the provider gives; the new number is joined
		// to the existing 123 with a comma.
		shadowOf(dlg).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals("123,13900001111", dlg.txtMessageReceiver.getText().toString());

		dlg.txtName.setText("取消的节日");
		// Cancel closes the dialog without writing the name typed before it.
		dlg.btnCancel.performClick();
		assertTrue(dlg.isFinishing());
		assertNull(dao.findByName("取消的节日"));
	}

	@Test
	public void editLocksASystemHolidayAndKeepsItsType()
	{
		Holiday midAutumn = dao.findByName("中秋节");
		HolidayDlg dlg = dialog((long) midAutumn.getId());
		assertEquals("中秋节", dlg.txtName.getText().toString());
		assertEquals(8, dlg.numMonth.getCurrent());
		assertEquals(15, dlg.numDay.getCurrent());
		assertTrue(dlg.btnChineseDateYes.isChecked());
		// A system holiday keeps its name, date and calendar fixed; fields such as the description
		// stay editable.
		assertFalse(dlg.txtName.isEnabled());
		assertFalse(dlg.numMonth.isEnabled());
		assertFalse(dlg.btnChineseDateNo.isClickable());
		assertFalse(dlg.chkAutoSendMessage.isChecked());

		dlg.txtDescription.setText("赏月");
		dlg.btnOK.performClick();
		Holiday edited = dao.findById(midAutumn.getId());
		assertEquals("赏月", edited.getDescription());
		// Saving an edited system holiday keeps type 0.
		assertEquals(0, edited.getHolidayType());
	}

	@Test
	public void editSplitsTheSendHourOfAUserHoliday()
	{
		Holiday h = saveTodayHoliday("生日", "555", "生日快乐", 16);
		HolidayDlg dlg = dialog((long) h.getId());
		assertTrue(dlg.txtName.isEnabled());
		assertTrue(dlg.chkAutoSendMessage.isChecked());
		assertEquals(View.VISIBLE, dlg.layAutoSendMessage.getVisibility());
		assertEquals("555", dlg.txtMessageReceiver.getText().toString());
		// The stored hour 16 is split back into 4 on the picker and 下午 on the button.
		assertEquals(4, dlg.numMessageSendTime.getCurrent());
		assertEquals(" 下午 ", dlg.btnTimeAM.getText().toString());
	}

	@Test
	public void viewShowsNameLunarDateAndDescription()
	{
		Holiday midAutumn = dao.findByName("中秋节");
		// HolidayView reads the same EXTRA_ID as the dialog.
		HolidayView view = Robolectric.buildActivity(HolidayView.class,
				new Intent().putExtra(HolidayDlg.EXTRA_ID, (long) midAutumn.getId())).setup().get();
		assertEquals("中秋节", text(view, R.id.lblName));
		// The date line names the calendar and shows the lunar month and day.
		assertEquals("日期: 农历8月15日", text(view, R.id.lblDate));
		assertEquals(midAutumn.getDescription(), text(view, R.id.lblDescription));
	}
}
