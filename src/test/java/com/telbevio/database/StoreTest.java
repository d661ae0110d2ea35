/*
 * Checks the local SQLite stores through their business classes under Robolectric: messages kept
 * per phone and shown by AdapterChart, and contacts with their hide and show states. The message
 * test rewrites each row's editDate so the rows have a definite order. It then reads back the
 * latest ten and the rows from a given id. The contact test needs a login saved in the saveUser
 * preferences, because the friends list begins with that user.
 */
package com.telbevio.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telbevio.aclient.R;
import com.telbevio.aclient.adapter.AdapterChart;
import com.telbevio.aclient.util.SharePreferenceUtil;
import com.telbevio.database.dal.SQLiteDalMessage;
import com.telbevio.database.model.Contact;
import com.telbevio.database.model.MessageBean;
import com.telbevio.database.model.MoniDataBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	/**
	 * Robolectric's application context, shared by every store in a test.
	 */
	private final Context mContext = RuntimeEnvironment.getApplication();

	@Test
	public void messagesKeepTheTenLatestOldestFirstAndChatRowsShowTheirSide() {
		BusinessMessage _Business = new BusinessMessage(mContext);
		for (int i = 1; i <= 12; i++) {
			// Odd-numbered messages get type 17 and even ones 16. The adapter shows 17 as incoming
			// and 16 as outgoing.
			MessageBean _Message = new MessageBean(0, "13800000000", "消息" + i, null, i % 2 == 1 ? 17 : 16);
			assertTrue(_Business.insertMessage(_Message));
			// insertMessage stamps the current second; spread the rows over distinct minutes
			new SQLiteDalMessage(mContext).getDatabase().execSQL("update message set editDate=? where messageID=?",
					new Object[] { String.format("2015-11-12 10:%02d:00", i), _Message.getMessageID() });
		}
		// A message for another phone must not appear in the per-phone queries.
		_Business.insertMessage(new MessageBean(0, "13900000000", "别人的", null, 1));
		// Of the twelve rows, the ten latest are messages 3 to 12, returned oldest first.
		List<MessageBean> _Top = _Business.getTop10("13800000000");
		assertEquals(10, _Top.size());
		assertEquals("消息3", _Top.get(0).getMessage());
		assertEquals("消息12", _Top.get(9).getMessage());
		// _Top.get(8) is message 11. Starting at its id returns messages 11 and 12, so the
		// starting row is included.
		List<MessageBean> _From = _Business.getBeginWithID(_Top.get(8).getMessageID(), "13800000000");
		assertEquals(2, _From.size());
		// An id of -1 returns every row for the phone, all 12, still without the other phone's
		// message.
		assertEquals(12, _Business.getBeginWithID(-1, "13800000000").size());

		AdapterChart _Adapter = new AdapterChart(mContext, _Top);
		View _Incoming = _Adapter.getView(0, null, null);
		assertEquals(View.VISIBLE, _Incoming.findViewById(R.id.chart_from_container).getVisibility());
		assertEquals(View.GONE, _Incoming.findViewById(R.id.chart_to_container).getVisibility());
		assertEquals("消息3", ((TextView) _Incoming.findViewById(R.id.chatfrom_content)).getText().toString());
		// The time is shown as month-day and hour:minute of the editDate written above.
		assertEquals("11-12 10:03", ((TextView) _Incoming.findViewById(R.id.chat_time)).getText().toString());
		// Passing the first row's view as convertView checks that a reused view switches sides
		// correctly.
		View _Outgoing = _Adapter.getView(1, _Incoming, null);
		assertEquals(View.GONE, _Outgoing.findViewById(R.id.chart_from_container).getVisibility());
		assertEquals(View.VISIBLE, _Outgoing.findViewById(R.id.chart_to_container).getVisibility());
		assertEquals("消息4", ((TextView) _Outgoing.findViewById(R.id.chatto_content)).getText().toString());
	}

	@Test
	public void contactsAreAddedOnceHiddenAndShownButFriendsStay() {
		new SharePreferenceUtil(mContext, "saveUser").setUserLoginInfo("13800000000", "123456");
		BusinessContact _Business = new BusinessContact(mContext);
		_Business.addContact(contact("张三", "13900000001", 1));
		// Adding the same name and phone twice keeps one contact, so three remain.
		_Business.addContact(contact("张三", "13900000001", 1));
		_Business.addContact(contact("李四", "13900000002", 2));
		_Business.addContact(contact("王五", "13900000003", 3));
		assertEquals(3, _Business.GetAllContacts().size());
		// Contacts come back in the order they were added.
		assertEquals("李四", ((Contact) _Business.GetAllContacts().get(1)).getName());

		assertTrue(_Business.changeSelectState("13900000001", "张三", false));
		// Hiding a state-1 contact stores state 11. Hidden contacts drop out of both the full list
		// and the search by phone prefix, which finds 2 of the 3.
		assertEquals(11, _Business.getContactbyinfo("13900000001", "张三").getState());
		assertEquals(2, _Business.GetAllContacts().size());
		assertEquals(2, _Business.GetSearchContacts("1390000000").size());
		// A state-2 contact cannot be hidden: the call returns false, shows a toast and leaves the
		// state at 2.
		assertFalse(_Business.changeSelectState("13900000002", "李四", false));
		assertEquals("伴友不能隐藏！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, _Business.getContactbyinfo("13900000002", "李四").getState());
		assertTrue(_Business.changeSelectState("13900000001", "张三", true));
		// Showing the contact again sets its state back to 1.
		assertEquals(1, _Business.getContactbyinfo("13900000001", "张三").getState());

		List<Object> _Friends = _Business.GetFriendContacts();
		assertEquals(2, _Friends.size());
		// In this data the friends list starts with the logged-in user from saveUser, followed by
		// the state-2 contact. The state-1 and state-3 contacts are left out.
		assertEquals("13800000000", ((MoniDataBean) _Friends.get(0)).getContact().getPhone());
		assertEquals("李四", ((MoniDataBean) _Friends.get(1)).getContact().getName());
	}

	private static Contact contact(String pName, String pPhone, int pState) {
		Contact _Contact = new Contact();
		_Contact.setName(pName);
		_Contact.setPhone(pPhone);
		_Contact.setState(pState);
		return _Contact;
	}
}
