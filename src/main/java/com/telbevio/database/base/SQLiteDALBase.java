package com.telbevio.database.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据访问基类。数据库在第一次使用时才打开，因为 SQLiteHelper 建表时也会创建 DAL。
 */
public abstract class SQLiteDALBase {
	private Context mContext;
	private SQLiteDatabase mDataBase;

	public SQLiteDALBase(Context pContext) {
		mContext = pContext;
	}

	public SQLiteDatabase getDatabase() {
		if (mDataBase == null) {
			mDataBase = SQLiteHelper.getInstance(mContext).getWritableDatabase();
		}
		return mDataBase;
	}

	public Cursor execSql(String pSqlString) {
		return getDatabase().rawQuery(pSqlString, null);
	}

	protected List<Object> getList(String pSqlString) {
		Cursor _Cursor = execSql(pSqlString);
		List<Object> _List = new ArrayList<Object>();
		while (_Cursor.moveToNext()) {
			_List.add(FindModel(_Cursor));
		}
		_Cursor.close();
		return _List;
	}

	/**
	 * 本表中符合条件的行数，条件前不带 and
	 */
	public int getCount(String pCondition) {
		Cursor _Cursor = execSql("Select count(*) From " + getTableNameAndPK()[0] + " Where " + pCondition);
		_Cursor.moveToFirst();
		int _Count = _Cursor.getInt(0);
		_Cursor.close();
		return _Count;
	}

	/**
	 * 条件以 and 开头，与 update 的过滤字符串相同
	 */
	public boolean Delete(String pTableName, String pCondition) {
		return getDatabase().delete(pTableName, " 1=1 " + pCondition, null) > 0;
	}

	public abstract void OnCreate(SQLiteDatabase pDataBase);

	public abstract void OnUpgrade(SQLiteDatabase pDataBase);

	protected abstract Object FindModel(Cursor pCursor);

	protected abstract String[] getTableNameAndPK();
}
