package com.telbevio.database.base;

import android.content.Context;

import com.telbevio.aclient.R;

import java.util.ArrayList;

public class SQLiteDataBaseConfig {
	//数据库名称
	private static final String DATABASE_NAME = "telbevioDatabase";
	//数据库版本号
	private static final int VERSION = 1;
	private static SQLiteDataBaseConfig INSTANCE = null;
	private static Context mContext;

	private SQLiteDataBaseConfig() {

	}

	/**
	 * Only the first call stores its context. Later calls return the same instance and ignore
	 * their argument, so GetTables always reads resources through that first context.
	 */
	public static SQLiteDataBaseConfig getInstance(Context pContext) {
		if (INSTANCE == null) {
			INSTANCE = new SQLiteDataBaseConfig();
			mContext = pContext;
		}
		return INSTANCE;
	}

	public static String getDatabaseName() {
		return DATABASE_NAME;
	}

	public static int getVersion() {
		return VERSION;
	}

	/**
	 * 获取所有表信息类路径
	 *
	 * @return 所有表信息类路径
	 */
	public ArrayList<String> GetTables() {
		ArrayList<String> _ArrayList = new ArrayList<String>();

		//        读取配置文件中的类名
		String[] _SQLStrings = mContext.getResources().getStringArray(R.array.SQLiteDALClassName);
		//设置公共路径
		String _PackageString = "com.telbevio.database.dal.";
		//循环读取并生成类路径
		for (int i = 0; i < _SQLStrings.length; i++) {
			// Each array entry must be a simple class name in the dal package. For example,
			// "SQLiteDalContact" becomes "com.telbevio.database.dal.SQLiteDalContact".
			_ArrayList.add(_PackageString + _SQLStrings[i]);
		}

		return _ArrayList;
	}
}
