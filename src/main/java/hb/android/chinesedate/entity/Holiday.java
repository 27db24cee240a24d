/*
 * Holds one holiday row as a plain bean: its name and description, the month and day on which it
 * recurs, and whether that date is lunar. It also carries the SMS greeting and the reminder state
 * the app updates. The string constants are cursor column names that list adapters bind to, and
 * they are kept apart from the field names.
 */
package hb.android.chinesedate.entity;

/**
 * 节日, one row of the Holiday table.
 */
public class Holiday {
	/** Column names that the list adapters bind; DateType and ChDate come from HolidayDAO's SELECTs. */
	public static final String NAME = "Name";
	public static final String Description = "Description";
	public static final String DATETYPE = "DateType";
	public static final String CHINESE_FORMAT_DATE = "ChDate";

	private int id;
	private String name;
	private String description;
	/**
	 * Read as a lunar month and day when chineseDate is true, otherwise as a solar one; 中秋节, for
	 * example, is 8 and 15.
	 */
	private int holidayMonth;
	private int holidayDay;
	/**
	 * 0 marks a seeded system holiday and 1 a user one; saving an edited system holiday keeps 0.
	 */
	private int holidayType;
	private boolean chineseDate;
	/**
	 * Phone numbers joined by commas, such as 123,456.
	 */
	private String messageReceiver;
	private String message;
	/**
	 * Hour of day, 0-23, so 4 PM is stored as 16.
	 */
	private int messageSendTime;
	/**
	 * 1 once today's greeting has been sent, and 0 again after a check resets holidays outside the
	 * current month; notificationState works the same way for the notification.
	 */
	private int messageSendResult;
	private int notificationState;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getHolidayMonth() {
		return holidayMonth;
	}

	public void setHolidayMonth(int holidayMonth) {
		this.holidayMonth = holidayMonth;
	}

	public int getHolidayDay() {
		return holidayDay;
	}

	public void setHolidayDay(int holidayDay) {
		this.holidayDay = holidayDay;
	}

	public int getHolidayType() {
		return holidayType;
	}

	public void setHolidayType(int holidayType) {
		this.holidayType = holidayType;
	}

	public boolean isChineseDate() {
		return chineseDate;
	}

	public void setChineseDate(boolean chineseDate) {
		this.chineseDate = chineseDate;
	}

	public String getMessageReceiver() {
		return messageReceiver;
	}

	public void setMessageReceiver(String messageReceiver) {
		this.messageReceiver = messageReceiver;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getMessageSendTime() {
		return messageSendTime;
	}

	public void setMessageSendTime(int messageSendTime) {
		this.messageSendTime = messageSendTime;
	}

	public int getMessageSendResult() {
		return messageSendResult;
	}

	public void setMessageSendResult(int messageSendResult) {
		this.messageSendResult = messageSendResult;
	}

	public int getNotificationState() {
		return notificationState;
	}

	public void setNotificationState(int notificationState) {
		this.notificationState = notificationState;
	}
}
