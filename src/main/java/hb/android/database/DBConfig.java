/*
 * Holds the database name, schema version and the SQL scripts that DBService runs to create and
 * upgrade the Holiday and SysConfig tables. Each script is one string of statements joined by
 * semicolons. DBService splits each script on ';', trims each piece and runs the non-empty ones in
 * order, so no text value in a statement may contain an ASCII semicolon; the greetings use
 * full-width punctuation. A fresh database runs SQL_CREATE and then SQL_INITDATA. An existing
 * database runs only SQL_UPGRADE and then drops duplicate system holidays by Name.
 */
package hb.android.database;

/**
 * Every seeded row sets HolidayType to 0, which DBService's duplicate cleanup uses to pick out
 * system holidays. Seeded rows leave MessageSendResult and NotificationState at their column
 * default of 0. IsChineseDate is 1 for lunar dates and 0 for solar ones. The singleton helper
 * reads version once, when it is built. Raising version above an installed database's version
 * makes SQLiteOpenHelper call onUpgrade.
 */
public class DBConfig {
	/**
	 * 数据库版本号
	 */
	public static int version = 3;
	/**
	 * 数据库名称
	 */
	public static final String DB_NAME = "ChineseDate";
	
	/**
	 * 升级数据库
	 */
	public static final String SQL_UPGRADE = 
			"INSERT INTO Holiday(Name,Description,HolidayMonth,HolidayDay,HolidayType,IsChineseDate,MessageReceiver,Message,MessageSendTime) VALUES('七夕情人节','',7,7,0,1,'','',0);"+
			"  INSERT INTO Holiday(Name,Description,HolidayMonth,HolidayDay,HolidayType,IsChineseDate,MessageReceiver,Message,MessageSendTime) VALUES('重阳节','',9,9,0,1,'','',0);"+
			"  INSERT INTO Holiday(Name,Description,HolidayMonth,HolidayDay,HolidayType,IsChineseDate,MessageReceiver,Message,MessageSendTime) VALUES('小年','',12,24,0,1,'','',0);"+
			"  INSERT INTO Holiday(Name,Description,HolidayMonth,HolidayDay,HolidayType,IsChineseDate,MessageReceiver,Message,MessageSendTime) VALUES('元旦节','',1,1,0,0,'','',0);"+
			"  INSERT INTO Holiday(Name,Description,HolidayMonth,HolidayDay,HolidayType,IsChineseDate,MessageReceiver,Message,MessageSendTime) VALUES('情人节','',2,14,0,0,'','',0);"+
			"  INSERT INTO Holiday(Name,Description,HolidayMonth,HolidayDay,HolidayType,IsChineseDate,MessageReceiver,Message,MessageSendTime) VALUES('妇女节','',3,8,0,0,'','',0);"+
			"  INSERT INTO Holiday(Name,Description,HolidayMonth,HolidayDay,HolidayType,IsChineseDate,MessageReceiver,Message,MessageSendTime) VALUES('愚人节','',4,1,0,0,'','',0);"+
			"  INSERT INTO Holiday(Name,Description,HolidayMonth,HolidayDay,HolidayType,IsChineseDate,MessageReceiver,Message,MessageSendTime) VALUES('清明节','',4,5,0,0,'','',0);"+
			"  INSERT INTO Holiday(Name,Description,HolidayMonth,HolidayDay,HolidayType,IsChineseDate,MessageReceiver,Message,MessageSendTime) VALUES('劳动节','',5,1,0,0,'','',0);"+
			"  INSERT INTO Holiday(Name,Description,HolidayMonth,HolidayDay,HolidayType,IsChineseDate,MessageReceiver,Message,MessageSendTime) VALUES('青年节','',5,4,0,0,'','',0);"+
			"  INSERT INTO Holiday(Name,Description,HolidayMonth,HolidayDay,HolidayType,IsChineseDate,MessageReceiver,Message,MessageSendTime) VALUES('儿童节','',6,1,0,0,'','',0);"+
			"  INSERT INTO Holiday(Name,Description,HolidayMonth,HolidayDay,HolidayType,IsChineseDate,MessageReceiver,Message,MessageSendTime) VALUES('建军节','',8,1,0,0,'','',0);"+
			"  INSERT INTO Holiday(Name,Description,HolidayMonth,HolidayDay,HolidayType,IsChineseDate,MessageReceiver,Message,MessageSendTime) VALUES('教师节','',9,10,0,0,'','',0);"+
			"  INSERT INTO Holiday(Name,Description,HolidayMonth,HolidayDay,HolidayType,IsChineseDate,MessageReceiver,Message,MessageSendTime) VALUES('国庆节','',10,1,0,0,'','',0);"+
			"  INSERT INTO Holiday(Name,Description,HolidayMonth,HolidayDay,HolidayType,IsChineseDate,MessageReceiver,Message,MessageSendTime) VALUES('圣诞节','',12,25,0,0,'','',0);";
	/**
	 * 创建数据库，不使用外键
	 */
	public static final String SQL_CREATE = 
			"CREATE TABLE Holiday(_id integer primary key autoincrement,"+
									"Name varchar(30),"+//节日名称
									"Description varchar(255),"+//节日描述
									"HolidayMonth integer,"+//月
									"HolidayDay integer,"+//日
									"HolidayType integer default(0),"+//假期类型
									"IsChineseDate BOOLEAN,"+//是否是农历日期
									"MessageReceiver varchar(500),"+//接收人号码
									"Message varchar(500),"+//短信内容
									"MessageSendTime integer,"+//短信发送提前时间
									"MessageSendResult integer default(0),"+//短信发送结果
									"NotificationState integer default(0)"+//是否开启桌面通知
									");"+
			"CREATE TABLE SysConfig(_id integer primary key autoincrement,"+
									"ConfigKey varchar(255),"+//配置项
									"ConfigValue varchar(255)"+//配置值
									");";
	/**
	 * A fresh install gets four lunar festivals here plus the fifteen rows of SQL_UPGRADE, 19
	 * holidays in all: 7 lunar and 12 solar. New and upgraded databases therefore end up with the
	 * same holiday names. The last statement here keeps its trailing semicolon because SQL_UPGRADE
	 * is appended straight after it. Without that semicolon, the two statements would join into
	 * one.
	 */
	public static String SQL_INITDATA="INSERT INTO Holiday(Name,Description,HolidayMonth,HolidayDay,HolidayType,IsChineseDate,MessageReceiver,Message,MessageSendTime)"+
			"VALUES('春节','春天的钟声响，新年的脚步迈，祝新年的钟声，敲响你心中快乐的音符，幸运与平安，如春天的脚步紧紧相随!春华秋实，我永远与你同在! 新年快乐！',1,1,0,1,'','',0);"+
			"INSERT INTO Holiday(Name,Description,HolidayMonth,HolidayDay,HolidayType,IsChineseDate,MessageReceiver,Message,MessageSendTime)"+
			"VALUES('元宵节','吃个汤圆，团团圆圆!祝您元宵节快乐！',1,15,0,1,'','',0);"+
			"INSERT INTO Holiday(Name,Description,HolidayMonth,HolidayDay,HolidayType,IsChineseDate,MessageReceiver,Message,MessageSendTime)"+
			"VALUES('端午节','桃儿红，杏儿黄，五月初五是端阳，粽子香，包五粮，剥个粽子裹上糖，幸福生活万年长，祝您端午节快乐！',5,5,0,1,'','',0);"+
			"INSERT INTO Holiday(Name,Description,HolidayMonth,HolidayDay,HolidayType,IsChineseDate,MessageReceiver,Message,MessageSendTime)"+
			"VALUES('中秋节','让最圆的明月陪伴你和我，让明月传达我的心愿与祝福… 祝福中秋佳节快乐，月圆人圆事事圆满！',8,15,0,1,'','',0);"+
			DBConfig.SQL_UPGRADE;
}
