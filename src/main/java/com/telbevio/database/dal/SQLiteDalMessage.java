/*
 * Stores and reads chat messages in the SQLite table "message", which OnCreate builds, using the
 * same inherited base as the contact table. Writes stamp the bean with the current time and pass
 * it through createParms. Reads walk a cursor and turn each row into a MessageBean with FindModel.
 * A message links to its contact only through the contactID text column, with no foreign key.
 */
package com.telbevio.database.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telbevio.aclient.util.DateTools;
import com.telbevio.database.base.SQLiteDALBase;
import com.telbevio.database.model.MessageBean;

import java.util.ArrayList;
import java.util.List;

public class SQLiteDalMessage extends SQLiteDALBase {

	public SQLiteDalMessage(Context context) {
		super(context);
	}

	/**
	 * 插入表数据
	 *
	 * @param messageBean
	 */
	public boolean insertMessage(MessageBean messageBean) {
		messageBean.setEditDate(DateTools.getDateObj());
		ContentValues _ContentValues = createParms(messageBean);
		long _id = getDatabase().insert(getTableNameAndPK()[0], null, _ContentValues);
		// The long row id is narrowed to int. A failed insert gives -1 here and returns false.
		messageBean.setMessageID((int) _id);
		return _id > 0;
	}

	/**
	 * 删除表数据
	 *
	 * @param pCondition
	 */
	public boolean deleteMessage(String pCondition) {
		return Delete(getTableNameAndPK()[0], pCondition);
	}

	/**
	 * 更新表数据
	 *
	 * @param pFilterString 过滤字符串
	 * @param messageBean
	 */
	public boolean updateMessage(String pFilterString, MessageBean messageBean) {
		messageBean.setEditDate(DateTools.getDateObj());
		ContentValues _ContentValues = createParms(messageBean);
		// As with contacts, the filter follows " 1=1 " and needs a leading " and ..." clause. An
		// empty filter changes all rows.
		return getDatabase().update(getTableNameAndPK()[0], _ContentValues, " 1=1 " + pFilterString,
				null) > 0;
	}

	/**
	 * 获取固定联系人的消息
	 *
	 * @param pMessageBean 提供联系人ID的消息对象
	 */
	public List<Object> GetOneFriendMessages(MessageBean pMessageBean) {

		String sql = "Select * From message Where 1=1 and contactID=? order by editDate desc";
		// contactID is bound as a ? parameter, so it needs no quoting. Results come newest first
		// because the fixed-width date text sorts in time order.
		Cursor _Cursor = getDatabase().rawQuery(sql, new String[]{pMessageBean.getContactID()});

		List<Object> _List = new ArrayList<Object>();

		while (_Cursor.moveToNext()) {
			_List.add(FindModel(_Cursor));
		}
		_Cursor.close();

		return _List;
	}

	/**
	 * 据SQL获取List对象
	 *
	 * @param pSqlString
	 * @return List<T> 对象
	 */
	public List<MessageBean> GetListMessagesBySQL(String pSqlString) {

		Cursor _Cursor = execSql(pSqlString);

		List<MessageBean> _List = new ArrayList<MessageBean>();

		while (_Cursor.moveToNext()) {
			// The cast holds because FindModel in this class always builds a MessageBean. The SQL
			// must return the columns FindModel reads.
			MessageBean _Object = (MessageBean) FindModel(_Cursor);
			_List.add(_Object);
		}
		_Cursor.close();

		return _List;
	}

	/**
	 * 创建更新数据对象
	 *
	 * @param messageBean
	 * @return 更新数据对象
	 */
	public ContentValues createParms(MessageBean messageBean) {
		ContentValues initialValues = new ContentValues();

		initialValues.put("contactID", messageBean.getContactID());
		initialValues.put("message", messageBean.getMessage());
		initialValues.put("editDate", DateTools.getFormatDateTime(messageBean.getEditDate(), "yyyy-MM-dd HH:mm:ss"));
		initialValues.put("state", messageBean.getState());
		return initialValues;
	}

	/**
	 * The state column defaults to 1, the same value as MessageBean.STATE_COME.
	 */
	@Override
	public void OnCreate(SQLiteDatabase _pDatabase) {
		//创建消息表SQL语句
		String sql = "Create  TABLE [message]([messageID] INTEGER PRIMARY KEY AUTOINCREMENT,[contactID] varchar(20) ,[message] TEXT NOT NULL,[editDate] datetime,[state] int DEFAULT 1);";
		//执行SQL语句
		_pDatabase.execSQL(sql);
	}

	@Override
	public void OnUpgrade(SQLiteDatabase _pDatabase) {
	}

	@Override
	protected Object FindModel(Cursor pCursor) {
		MessageBean _bean = new MessageBean();
		_bean.setMessageID(pCursor.getInt(pCursor.getColumnIndex("messageID")));
		_bean.setContactID(pCursor.getString(pCursor.getColumnIndex("contactID")));
		_bean.setMessage(pCursor.getString(pCursor.getColumnIndex("message")));
		_bean.setEditDate(DateTools.getDate(pCursor.getString(pCursor.getColumnIndex("editDate")),
				"yyyy-MM-dd HH:mm:ss"));
		_bean.setState(pCursor.getInt(pCursor.getColumnIndex("state")));
		return _bean;
	}

	/**
	 * 获取表名信息
	 *
	 * @return 表名信息
	 */
	@Override
	protected String[] getTableNameAndPK() {
		return new String[]{"message", "messageID"};
	}
}
