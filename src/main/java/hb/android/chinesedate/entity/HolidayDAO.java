/*
 * Reads and writes rows of the Holiday table through the shared DBService and maps columns to
 * Holiday objects. Each holiday is stored as a month and day plus an IsChineseDate flag, written
 * as 0 or 1 through Convert. The flag decides whether the pair is compared with the Gregorian date
 * or the lunar date. Besides insert, update, delete and lookups, it keeps two status columns per
 * row, NotificationState and MessageSendResult, which the check task sets after acting and later
 * clears in bulk. Queries that return a List close their cursor, while queries that return a
 * Cursor leave closing to the caller.
 */
package hb.android.chinesedate.entity;

import android.content.Context;
import android.database.Cursor;

import hb.android.database.DBService;
import hb.android.util.Convert;

import java.util.ArrayList;
import java.util.List;

public class HolidayDAO {
	private DBService mDbService;

	public HolidayDAO(Context context) {
		// getInstance supplies the service every query here goes through, so all DAOs built from
		// any context share it.
		mDbService = DBService.getInstance(context);
	}

	public void save(Holiday object) {
		// NotificationState and MessageSendResult are not in the column list, so a new row starts
		// with the table's defaults for them.
		String sql = "INSERT INTO Holiday(Name,Description,HolidayMonth,HolidayDay,HolidayType,IsChineseDate,MessageReceiver,Message,MessageSendTime) VALUES(?,?,?,?,?,?,?,?,?)";
		Object[] args = { object.getName(), object.getDescription(),
				object.getHolidayMonth(), object.getHolidayDay(),
				object.getHolidayType(),
				Convert.booleanToInt(object.isChineseDate()),
				object.getMessageReceiver(), object.getMessage(),
				object.getMessageSendTime() };
		mDbService.executeSQL(sql, args);
	}

	public void delete(int id) {
		String sql = "delete from Holiday where _id=?";
		String[] params = { id + "" };
		mDbService.executeSQL(sql, params);
	}

	public void update(int id, Holiday object) {
		String sql = "UPDATE Holiday SET Name= ?,Description=?,HolidayMonth=?,HolidayDay=?,HolidayType=?,IsChineseDate=?,MessageReceiver=?,Message=?,MessageSendTime=? WHERE _id = ?";
		Object[] params = { object.getName(), object.getDescription(),
				object.getHolidayMonth(), object.getHolidayDay(),
				object.getHolidayType(),
				Convert.booleanToInt(object.isChineseDate()),
				object.getMessageReceiver(), object.getMessage(),
				object.getMessageSendTime(), object.getId() };
		mDbService.executeSQL(sql, params);
	}

	public void updateNotificationState(int id, int state) {
		String sql = "UPDATE Holiday SET NotificationState=? WHERE _id = ?";
		Object[] params = { state, id };
		mDbService.executeSQL(sql, params);
	}
	
	public void resetNotificationStateExcept(int month,int day,int chineseMonth,int chineseDay) {
		// Rows are matched by month alone, each in its own calendar. A Gregorian row with
		// HolidayMonth 5 is cleared unless month is 5, and a lunar row with HolidayMonth 5 is
		// cleared unless chineseMonth is 5.
		String sql = "UPDATE Holiday SET NotificationState=0 WHERE (IsChineseDate=0 AND HolidayMonth!=?)  OR (IsChineseDate=1 AND HolidayMonth!=?)";
		Object[] params = {month,chineseMonth };
		mDbService.executeSQL(sql, params);
	}
	
	public void resetMessageSendResultExcept(int month,int day,int chineseMonth,int chineseDay) {
		// Uses the same month-only selection as resetNotificationStateExcept, applied to
		// MessageSendResult.
		String sql = "UPDATE Holiday SET MessageSendResult=0 WHERE (IsChineseDate=0 AND HolidayMonth!=?)  OR (IsChineseDate=1 AND HolidayMonth!=?)";
		Object[] params = {month,chineseMonth };
		mDbService.executeSQL(sql, params);
	}
	
	public void updateMessageSendResult(int id, int messageSendResult) {
		String sql = "UPDATE Holiday SET MessageSendResult=? WHERE _id = ?";
		Object[] params = { messageSendResult, id };
		mDbService.executeSQL(sql, params);
	}

	public Holiday findById(int id) {
		String sql = "SELECT * FROM Holiday WHERE _id=?";
		String[] args = { id + "" };
		return querySingle(sql, args);
	}

	public Holiday findByName(String name) {
		String sql = "SELECT * FROM Holiday WHERE Name=?";
		String[] args = { name };
		return querySingle(sql, args);
	}

	/**
	 * Maps only the first row and returns null when the query yields none, so callers must check
	 * for null. If several rows match, for example duplicate names in findByName, the extra rows
	 * are ignored.
	 */
	public Holiday querySingle(String sql, String[] args) {
		Holiday holiday = null;
		Cursor cursor = mDbService.query(sql, args);
		if (cursor.moveToFirst()) {
			holiday = new Holiday();
			holiday.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			holiday.setName(cursor.getString(cursor.getColumnIndex("Name")));
			holiday.setDescription(cursor.getString(cursor
					.getColumnIndex("Description")));
			holiday.setHolidayMonth(cursor.getInt(cursor
					.getColumnIndex("HolidayMonth")));
			holiday.setHolidayDay(cursor.getInt(cursor
					.getColumnIndex("HolidayDay")));
			holiday.setHolidayType(cursor.getInt(cursor
					.getColumnIndex("HolidayType")));
			holiday.setChineseDate(Convert.intToBoolean(cursor
					.getInt(cursor.getColumnIndex("IsChineseDate"))));
			holiday.setMessageReceiver(cursor.getString(cursor
					.getColumnIndex("MessageReceiver")));
			holiday.setMessage(cursor.getString(cursor.getColumnIndex("Message")));
			holiday.setMessageSendTime(cursor.getInt(cursor
					.getColumnIndex("MessageSendTime")));
			holiday.setMessageSendResult(cursor.getInt(cursor
					.getColumnIndex("MessageSendResult")));
			holiday.setNotificationState(cursor.getInt(cursor
					.getColumnIndex("NotificationState")));
		}
		// The cursor is closed on both the found and the not-found path.
		cursor.close();
		return holiday;
	}

	public List<Holiday> queryHolidays(int month, int day, int chineseMonth,
			int chineseDay) {
		// Each row is compared with the date in its own calendar: IsChineseDate=0 rows with
		// month/day, and IsChineseDate=1 rows with chineseMonth/chineseDay. The args must follow
		// the placeholder order.
		String sql = "SELECT * FROM Holiday WHERE (IsChineseDate=0 AND HolidayMonth=? AND HolidayDay=?) OR (IsChineseDate=1 AND HolidayMonth=? AND HolidayDay=?)";
		String[] args = { month + "", day + "", String.valueOf(chineseMonth),
				String.valueOf(chineseDay) };
		return queryHoliday(sql, args);
	}

	public Cursor queryByDate(int month, int day, int chineseMonth,
			int chineseDay) {
		String sql = "SELECT * FROM Holiday WHERE  (IsChineseDate=0 AND HolidayMonth=? AND HolidayDay=?) OR (IsChineseDate=1 AND HolidayMonth=? AND HolidayDay=?)";
		String[] args = { month + "", day + "",
				String.valueOf(chineseMonth), String.valueOf(chineseDay) };
		return mDbService.query(sql, args);
	}

	/**
	 * On a fresh cursor, moveToNext lands on the first row, so an empty result gives an empty
	 * list, never null.
	 */
	public List<Holiday> queryHoliday(String sql, String[] args) {
		List<Holiday> holidays = new ArrayList<Holiday>();
		Cursor cursor = mDbService.query(sql, args);

		while (cursor.moveToNext()) {
			Holiday holiday=getHolidayFromCursor(cursor);
			holidays.add(holiday);
		}
		cursor.close();
		return holidays;
	}

	/**
	 * Reads the cursor's current row without moving it. Columns are looked up by name, so the
	 * query must return all of them, as SELECT * does.
	 */
	private Holiday getHolidayFromCursor(Cursor cursor) {
		Holiday holiday = new Holiday();
		holiday.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		holiday.setName(cursor.getString(cursor.getColumnIndex("Name")));
		holiday.setDescription(cursor.getString(cursor
				.getColumnIndex("Description")));
		holiday.setHolidayMonth(cursor.getInt(cursor
				.getColumnIndex("HolidayMonth")));
		holiday.setHolidayDay(cursor.getInt(cursor
				.getColumnIndex("HolidayDay")));
		holiday.setHolidayType(cursor.getInt(cursor
				.getColumnIndex("HolidayType")));
		holiday.setChineseDate(Convert.intToBoolean(cursor
				.getInt(cursor.getColumnIndex("IsChineseDate"))));
		holiday.setMessageReceiver(cursor.getString(cursor
				.getColumnIndex("MessageReceiver")));
		holiday.setMessage(cursor.getString(cursor.getColumnIndex("Message")));
		holiday.setMessageSendTime(cursor.getInt(cursor
				.getColumnIndex("MessageSendTime")));
		holiday.setMessageSendResult(cursor.getInt(cursor
				.getColumnIndex("MessageSendResult")));
		holiday.setNotificationState(cursor.getInt(cursor
				.getColumnIndex("NotificationState")));
		return holiday;
	}

	public Cursor queryAll() {
		String sql = "select * from Holiday";
		String[] args = null;
		// The returned cursor is left open for the caller to close.
		return mDbService.query(sql, args);
	}
	
	public Cursor queryAllOrderByDate(int month, int day, int chineseMonth,
			int chineseDay){
		// DayDiff writes each date as month*100+day and subtracts today's value in the holiday's
		// own calendar. It adds 2000 before the modulo so dates earlier in the year wrap to the
		// end. With lunar today 12/20 (1220): lunar 12/25 gives 1225-1220+2000=2005%2000=5, lunar
		// 1/15 gives 115-1220+2000=895, and today itself gives 0. Sorting ascending therefore
		// lists the nearest upcoming holidays first. DateType and ChDate add display labels.
		String sql="SELECT *, CASE WHEN IsChineseDate=1 THEN '农历' ELSE '阳历' END AS DateType, HolidayMonth || '月' || HolidayDAY || '日' AS ChDate, "+
				"CASE WHEN IsChineseDate=1 THEN (HolidayMonth*100 + HolidayDAY - ?*100-? + 2000)%2000 ELSE (HolidayMonth*100 + HolidayDAY - ?*100-? + 2000)%2000 END AS DayDiff "+
				"FROM Holiday  "+
				"ORDER BY DayDiff ASC";
		// The first pair binds the IsChineseDate=1 branch and the second pair binds the ELSE
		// branch. Swapping them would order lunar rows by the Gregorian date.
		String[] args = { String.valueOf(chineseMonth), String.valueOf(chineseDay),
				month+"", day+"" };
		return  mDbService.query(sql, args);
	}
}
