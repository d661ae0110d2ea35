package com.telbevio.database;

import android.content.Context;

/**
 * Base for the business classes. It holds the Context for resource lookups and supplies SQL
 * literal escaping.
 */
public class BusinessBase {
	protected Context mContext;

	public BusinessBase(Context pContext) {
		super();
		mContext = pContext;
	}

	public Context getContext() {
		return mContext;
	}

	protected String getString(int pResId) {
		return mContext.getString(pResId);
	};

	protected String getString(int pResId, Object[] pObjects) {
		return mContext.getString(pResId, pObjects);

	}

	/**
	 * Doubles single quotes so the value can be placed inside a quoted SQL
	 * string literal.
	 */
	protected static String escapeSql(String value) {
		// For example, O'Neil becomes O''Neil. A null value is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}

}
