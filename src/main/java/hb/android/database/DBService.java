package hb.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import hb.android.util.StringUtil;

/**
 * 数据库服务
 *
 */
public class DBService extends SQLiteOpenHelper {
	/**
	 * 获取数据库实例
	 * @param context 上下文
	 * @return 数据库实例
	 */
	public static DBService getInstance(Context context) {
		if (instance == null) {
			instance = new DBService(context);
		}
		return instance;
	}

	private static DBService instance = null;

	private DBService(Context context) {
		super(context, DBConfig.DB_NAME, null, DBConfig.version);
	}

	/**
	 * 执行多条SQL
	 * @param db 数据库实例
	 * @param sql 待执行SQL
	 */
	private void execBatchSQL(SQLiteDatabase db, String sql) {
		// Splits on every ';', including one inside a string literal. The piece after the final
		// ';' is blank and is skipped.
		String[] cmds = sql.split(";");
		for (String cmd : cmds) {
			cmd=cmd.trim();
			if (!StringUtil.isNullOrEmpty(cmd)) {
				db.execSQL(cmd);
			}
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		execBatchSQL(db, DBConfig.SQL_CREATE);
		// The tables must exist before the seed inserts run.
		execBatchSQL(db, DBConfig.SQL_INITDATA);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs all of SQL_UPGRADE for any oldVersion, with no per-version steps.
		execBatchSQL(db, DBConfig.SQL_UPGRADE);
		// A system holiday that the old install already held now stands twice: the copy just
		// inserted goes again, and the older row, with the user's settings, stays.
		db.execSQL("DELETE FROM Holiday WHERE HolidayType=0 AND _id NOT IN (SELECT MIN(_id) FROM Holiday WHERE HolidayType=0 GROUP BY Name)");
	}
	
	/**
	 * 执行SQL语句
	 * @param sql 待执行的SQL
	 * @param bindArgs 参数
	 */
	public void executeSQL(String sql,Object[] bindArgs){
		SQLiteDatabase sdb=getWritableDatabase();
		sdb.execSQL(sql,bindArgs);
	}
	
	/**
	 * 查询
	 * @param sql SQL语句
	 * @param selectionArgs 条件
	 * @return 结果集
	 */
	public Cursor query(String sql,String[] selectionArgs){
		SQLiteDatabase sdb=getReadableDatabase();
		return sdb.rawQuery(sql, selectionArgs);
	}
}
