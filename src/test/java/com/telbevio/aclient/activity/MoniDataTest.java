/*
 * Tests ActivityMoniData in both of its modes. The income mode lists MoniDataBean rows for the
 * user and the stored friends from the amount entered. The free mode computes team size and sums
 * from three inputs, or refuses too large a team.
 */
package com.telbevio.aclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import com.telbevio.aclient.BackendTestBase;
import com.telbevio.aclient.R;
import com.telbevio.database.BusinessContact;
import com.telbevio.database.model.Contact;
import com.telbevio.database.model.MoniDataBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MoniDataTest extends BackendTestBase {

	@Test
	public void incomeFillsTheUsersRowAndTheFriendsTheReplyNames() throws Exception {
		// A two-level chain: PHONE invited 13900000001, which invited 13900000002.
		mBackend.addUser("13900000001", "abcdef", PHONE);
		mBackend.addUser("13900000002", "abcdef", "13900000001");
		prefs().setUserLoginInfo(PHONE, PASSWORD);
		BusinessContact _Business = new BusinessContact(RuntimeEnvironment.getApplication());
		_Business.addContact(friend("伴友1", "+86 139 0000 0001"));
		// A friend the server does not know; its row is expected to have no self amount.
		_Business.addContact(friend("伴友2", "13600000000"));
		ActivityMoniData _Moni = start(ActivityMoniData.class, null);
		ListView _List = (ListView) _Moni.findViewById(R.id.lvData);
		enter(_Moni, R.id.etinput, "100");
		// For 100 entered, the expected rows are the user (￥10.00, team ￥5.00), then 伴友1 (￥10.00,
		// ￥0.00), then 伴友2 with no amounts.
		waitFor(() -> "￥10.00".equals(row(_List, 0).getSelfmoney()));
		assertEquals("用户0000", row(_List, 0).getContact().getName());
		assertEquals("￥5.00", row(_List, 0).getTeammoney());
		assertEquals("￥10.00", row(_List, 1).getSelfmoney());
		assertEquals("￥0.00", row(_List, 1).getTeammoney());
		assertNull(row(_List, 2).getSelfmoney());
		android.view.View _Row = _List.getAdapter().getView(1, null, _List);
		assertEquals("伴友1 +86 139 0000 0001 ￥10.00 ￥0.00", text(_Row, R.id.tvmoniname) + " " + text(_Row, R.id.tvmoniphone) + " "
				+ text(_Row, R.id.tvmoniself) + " " + text(_Row, R.id.tvmoniteam));

		// Non-numeric input is expected to end in the toast "异常".
		enter(_Moni, R.id.etinput, "很多");
		waitFor(() -> "异常".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void freeCalculationShowsTheTeamAndRebatesOrRefusesTooMany() throws Exception {
		prefs().setUserLoginInfo(PHONE, PASSWORD);
		ActivityMoniData _Moni = start(ActivityMoniData.class, null);
		// The mode button swaps layouts, so lvData is gone from the view tree.
		click(_Moni, R.id.btnmonitwo);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(_Moni.findViewById(R.id.lvData));
		type(_Moni, R.id.etinput1, "3");
		type(_Moni, R.id.etinput2, "2");
		enter(_Moni, R.id.etinput3, "100");
		// Inputs 3, 2 and 100 are expected to give 14人, ￥20.00 and ￥60.00.
		waitFor(() -> "14人".equals(text(_Moni, R.id.tv_moni_two_1)));
		assertEquals("￥20.00", text(_Moni, R.id.tv_moni_two_2));
		assertEquals("￥60.00", text(_Moni, R.id.tv_moni_two_3));

		// 10 and 10 are expected to be refused as too many.
		type(_Moni, R.id.etinput1, "10");
		type(_Moni, R.id.etinput2, "10");
		enter(_Moni, R.id.etinput3, "100");
		waitFor(() -> "推广人数太多，无法计算".equals(ShadowToast.getTextOfLatestToast()));
		click(_Moni, R.id.btnmonione);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(_Moni.findViewById(R.id.etinput3));
	}

	/**
	 * Sends only the ENTER key-down after typing, with no key-up.
	 */
	private static void enter(Activity pActivity, int pId, String pText) {
		type(pActivity, pId, pText);
		pActivity.findViewById(pId).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	private static String text(android.view.View pRow, int pId) {
		return ((android.widget.TextView) pRow.findViewById(pId)).getText().toString();
	}

	private static MoniDataBean row(ListView pList, int pPosition) {
		return (MoniDataBean) pList.getAdapter().getItem(pPosition);
	}

	/**
	 * State 2 stores the contact as a shown friend.
	 */
	private static Contact friend(String pName, String pPhone) {
		Contact _Contact = new Contact();
		_Contact.setName(pName);
		_Contact.setPhone(pPhone);
		_Contact.setState(2);
		return _Contact;
	}
}
