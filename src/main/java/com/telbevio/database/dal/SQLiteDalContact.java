/*
 * Stores and reads contact rows in the SQLite table "contact" through the inherited base class.
 * Insert and update stamp the model with the current time, turn it into column values with
 * createParms, and write them. Reads run SQL and map each cursor row back to a Contact with
 * FindModel. OnCreate builds the table, and its column names must match the ones createParms and
 * FindModel use.
 */
package com.telbevio.database.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telbevio.aclient.util.DateTools;
import com.telbevio.database.base.SQLiteDALBase;
import com.telbevio.database.model.Contact;

import java.util.List;

public class SQLiteDalContact extends SQLiteDALBase {

	public SQLiteDalContact(Context context) {
		super(context);
	}

	/**
	 * 插入表数据
	 *
	 * @param contact
	 */
	public boolean insertContact(Contact contact) {
		contact.setEditDate(DateTools.getDateObj());
		ContentValues _ContentValues = createParms(contact);
		// insert returns the new row id, or -1 if the write fails. AUTOINCREMENT ids start at 1,
		// so a failure leaves contactID at -1 and the method returns false.
		long _id = getDatabase().insert(getTableNameAndPK()[0], null, _ContentValues);
		contact.setContactID((int)_id);
		return _id > 0;
	}

	/**
	 * 删除表数据
	 *
	 * @param pCondition
	 */
	public boolean deleteContact(String pCondition) {
		return Delete(getTableNameAndPK()[0], pCondition);
	}

	/**
	 * 更新表数据
	 *
	 * @param pFilterString 过滤字符串
	 * @param contact
	 */
	public boolean updateContact(String pFilterString, Contact contact) {
		contact.setEditDate(DateTools.getDateObj());
		ContentValues _ContentValues = createParms(contact);
		// The filter is appended after " 1=1 ", so it must begin with a connective. For example, "
		// and contactID=3" gives " 1=1  and contactID=3". An empty filter updates every row, and
		// the method returns true when at least one row changed.
		return getDatabase().update(getTableNameAndPK()[0], _ContentValues, " 1=1 " + pFilterString,
				null) > 0;
	}

	/**
	 * 搜索联系人列表
	 *
	 * @param pFilterString 查询字符串
	 */
	public List<Object> GetpContacts(String pFilterString) {

		String sql = "Select * From contact Where 1=1 " + pFilterString;

		return getList(sql);
	}

	/**
	 * 创建更新数据对象
	 *
	 * @param contact
	 * @return 更新数据对象
	 */
	public ContentValues createParms(Contact contact) {
		ContentValues initialValues = new ContentValues();

		initialValues.put("name", contact.getName());
		initialValues.put("phone", contact.getPhone());
		// The date is stored as fixed-width text in this pattern, and FindModel parses it back
		// with the same pattern.
		initialValues.put("editDate", DateTools.getFormatDateTime(contact.getEditDate(), "yyyy-MM-dd HH:mm:ss"));
		initialValues.put("state", contact.getState());
		return initialValues;
	}

	@Override
	public void OnCreate(SQLiteDatabase _pDatabase) {
		//创建联系人表SQL语句
		String sql = "Create  TABLE [contact]([contactID] INTEGER PRIMARY KEY AUTOINCREMENT,[name] varchar(40) NOT NULL,[phone] varchar(20) NOT NULL,[editDate] datetime,[state] int DEFAULT 1);";
		//执行SQL语句
		_pDatabase.execSQL(sql);
	}

	@Override
	public void OnUpgrade(SQLiteDatabase _pDatabase) {
	}

	@Override
	protected Object FindModel(Cursor pCursor) {
		Contact _Contact = new Contact();
		_Contact.setContactID(pCursor.getInt(pCursor.getColumnIndex("contactID")));
		_Contact.setName(pCursor.getString(pCursor.getColumnIndex("name")));
		_Contact.setPhone(pCursor.getString(pCursor.getColumnIndex("phone")));
		_Contact.setEditDate(DateTools.getDate(pCursor.getString(pCursor.getColumnIndex("editDate")),
				"yyyy-MM-dd HH:mm:ss"));
		_Contact.setState(pCursor.getInt(pCursor.getColumnIndex("state")));
		return _Contact;
	}

	/**
	 * 获取表名信息
	 *
	 * @return 表名信息
	 */
	@Override
	protected String[] getTableNameAndPK() {
		return new String[]{"contact", "contactID"};
	}
}
