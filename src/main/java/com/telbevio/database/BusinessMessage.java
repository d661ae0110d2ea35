/*
 * Stores and reads chat messages through SQLiteDalMessage. The contactID column is queried with a
 * phone string passed through escapeSql. Reads are ordered by editDate, either the latest ten
 * messages or every message from a given ID onward.
 */
package com.telbevio.database;

import android.content.Context;

import com.telbevio.database.dal.SQLiteDalMessage;
import com.telbevio.database.model.MessageBean;

import java.util.List;

public class BusinessMessage extends BusinessBase {
	private SQLiteDalMessage mSqLiteDalMessage;

	public BusinessMessage(Context pContext) {
		super(pContext);
		mSqLiteDalMessage = new SQLiteDalMessage(pContext);

	}

	/**
	 * 插入一条记录
	 * 
	 * @param pMessageBean
	 * @return
	 */
	public boolean insertMessage(MessageBean pMessageBean) {
		return mSqLiteDalMessage.insertMessage(pMessageBean);
	}

	public List<MessageBean> getTop10(String phone) {
		// Counts first so the LIMIT offset can skip all but the ten most recent rows.
		int count = mSqLiteDalMessage.getCount("  contactID='" + escapeSql(phone) + "'");

		if (count < 10)
			return mSqLiteDalMessage
					.GetListMessagesBySQL("Select * From message where contactID='"
							+ escapeSql(phone) + "' order by editDate limit 0,10");
		else
			return mSqLiteDalMessage
					.GetListMessagesBySQL("Select * From message where contactID='"
							+ escapeSql(phone)
							+ "' order by editDate limit "
							+ (count - 10) + ",10");
	}
	public List<MessageBean> getBeginWithID(int firstMessageID,String phoneWho)
	{
		
		// An ID of -1 means "from the start" and returns every message for the phone. Any other ID
		// keeps messages whose messageID is at least that value.
		if(firstMessageID==-1)
			return mSqLiteDalMessage
			.GetListMessagesBySQL("Select * From message where contactID='"
					+ escapeSql(phoneWho) + "' order by editDate");
		else
		return mSqLiteDalMessage
				.GetListMessagesBySQL("Select * From message where contactID='"
						+ escapeSql(phoneWho) + "' and messageID >=" + firstMessageID+" order by editDate");
	}
}
