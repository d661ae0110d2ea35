/*
 * Keeps one SQLiteOpenHelper per application context, named and versioned by SQLiteDataBaseConfig.
 * On first creation or on a version upgrade it builds every DAL class that the config lists, by
 * reflection, and hands each one the open database in list order.
 */
package com.telbevio.database.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * 打开应用的数据库，按 SQLiteDataBaseConfig 中登记的 DAL 建表和升级
 */
public class SQLiteHelper extends SQLiteOpenHelper {
	private static SQLiteHelper INSTANCE = null;
	private Context mContext;

	private SQLiteHelper(Context pContext) {
		super(pContext, SQLiteDataBaseConfig.getDatabaseName(), null, SQLiteDataBaseConfig.getVersion());
		mContext = pContext;
	}

	/**
	 * A call with a different application context replaces the cached helper. synchronized keeps
	 * two threads from each building a helper.
	 */
	public static synchronized SQLiteHelper getInstance(Context pContext) {
		Context _AppContext = pContext.getApplicationContext();
		// 每个应用实例（进程）一个 helper
		if (INSTANCE == null || INSTANCE.mContext != _AppContext) {
			INSTANCE = new SQLiteHelper(_AppContext);
		}
		return INSTANCE;
	}

	@Override
	public void onCreate(SQLiteDatabase pDataBase) {
		for (SQLiteDALBase _Dal : getDals()) {
			_Dal.OnCreate(pDataBase);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase pDataBase, int pOldVersion, int pNewVersion) {
		// The old and new versions are not passed on, so each DAL's OnUpgrade has to work out on
		// its own what to change.
		for (SQLiteDALBase _Dal : getDals()) {
			_Dal.OnUpgrade(pDataBase);
		}
	}

	private ArrayList<SQLiteDALBase> getDals() {
		ArrayList<SQLiteDALBase> _Dals = new ArrayList<SQLiteDALBase>();
		for (String _ClassName : SQLiteDataBaseConfig.getInstance(mContext).GetTables()) {
			try {
				// Each listed class must extend SQLiteDALBase and have a public constructor taking
				// a Context. Any failure aborts the create or upgrade with an
				// IllegalStateException naming the class.
				_Dals.add((SQLiteDALBase) Class.forName(_ClassName).getConstructor(Context.class).newInstance(mContext));
			} catch (Exception e) {
				throw new IllegalStateException("无法创建数据表 " + _ClassName, e);
			}
		}
		return _Dals;
	}
}
