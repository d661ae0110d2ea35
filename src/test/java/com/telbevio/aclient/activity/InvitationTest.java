/*
 * Tests the invitation tab and its select screen over contacts stored through BusinessContact. It
 * covers listing and searching, updating from the phone's contacts served by PhoneContacts, and
 * uploading to the BackendStandIn, which sets each row's state. It also covers hiding and showing
 * rows and the row buttons. addContacts writes name, phone, state triples, and names reads the
 * tab's list back as text.
 */
package com.telbevio.aclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telbevio.aclient.BackendTestBase;
import com.telbevio.aclient.R;
import com.telbevio.aclient.util.Configures;
import com.telbevio.database.BusinessContact;
import com.telbevio.database.model.Contact;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

public class InvitationTest extends BackendTestBase {

	/** The phone's contacts: two numbers with their display names. */
	public static class PhoneContacts extends ContentProvider {
		@Override
		public Cursor query(Uri pUri, String[] pColumns, String pSelection, String[] pArgs, String pOrder) {
			// The query's selection and order are ignored, and values go in by position. The
			// caller's projection must therefore be exactly two columns, name then number, or
			// MatrixCursor refuses the row.
			MatrixCursor _Cursor = new MatrixCursor(pColumns);
			_Cursor.addRow(new Object[] { "张三", "13900000001" });
			_Cursor.addRow(new Object[] { "李四", "13900000002" });
			return _Cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri pUri) {
			return null;
		}

		@Override
		public Uri insert(Uri pUri, ContentValues pValues) {
			return null;
		}

		@Override
		public int delete(Uri pUri, String pSelection, String[] pArgs) {
			return 0;
		}

		@Override
		public int update(Uri pUri, ContentValues pValues, String pSelection, String[] pArgs) {
			return 0;
		}
	}

	@Test
	public void listsVisibleContactsSearchesThemAndPutsItsMenu() {
		// State 11 is a hidden unregistered contact by Contact's rule, so 王五 must not be listed.
		addContacts("张三", "13900000001", 1, "李四", "13900000002", 2, "王五", "13700000003", 11);
		MainActivity _Main = start(MainActivity.class, null);
		// Called by hand with a RoboMenu so that myMenu gets filled in.
		_Main.onCreateOptionsMenu(new RoboMenu(_Main));
		InvitationActicity _Invitation = tab(_Main, InvitationActicity.class, null).get();
		assertNotNull(_Main.myMenu.findItem(R.id.contactlist_upload));
		// Rows come in descending state, the friend (2) before the unregistered one (1), and a
		// friend's name carries its label.
		assertEquals("李四 伴友|张三", names(_Invitation));
		// "0001" matches only the phone 13900000001, so search looks into phone numbers. Clearing
		// the search brings all rows back.
		type(_Invitation, R.id.etsearch, "0001");
		assertEquals("张三", names(_Invitation));
		type(_Invitation, R.id.etsearch, "");
		assertEquals("李四 伴友|张三", names(_Invitation));
	}

	@Test
	public void updateFromThePhoneAddsItsContactsOnce() throws Exception {
		// Registering under ContactsContract.AUTHORITY routes the app's contact queries to
		// PhoneContacts.
		Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
		InvitationActicity _Invitation = tab(start(MainActivity.class, null), InvitationActicity.class, null).get();
		for (int i = 0; i < 2; i++) {
			// Reset so the wait sees this round's toast and not the one from the last round.
			ShadowToast.reset();
			_Invitation.myHandler.sendEmptyMessage(Configures.MSG_contactlist_updata);
			waitFor(() -> "通讯录更新完成".equals(ShadowToast.getTextOfLatestToast()));
			// The second update must not add the same two contacts again.
			assertEquals("张三|李四", names(_Invitation));
		}
		// State 1 marks an unregistered contact.
		assertEquals(1, new BusinessContact(_Invitation).getContactbyinfo("13900000001", "张三").getState());
	}

	@Test
	public void uploadNeedsALoginAndMarksTheRowsWithTheStandInStates() throws Exception {
		mBackend.addUser("13900000001", "abcdef", PHONE);
		mBackend.addUser("13700000003", "abcdef", null);
		// On the server 张三 was invited by PHONE and 王五 joined without an inviter, while 赵六 is
		// unknown. 张三's number is written with +86 and spaces.
		addContacts("张三", "+86 139 0000 0001", 1, "王五", "13700000003", 1, "赵六", "13600000000", 1);
		InvitationActicity _Invitation = tab(start(MainActivity.class, null), InvitationActicity.class, null).get();
		_Invitation.myHandler.sendEmptyMessage(Configures.MSG_contactlist_upload);
		// No login is saved yet, so the upload fails and the list keeps its order.
		waitFor(() -> "通讯录上传失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("张三|王五|赵六", names(_Invitation));

		prefs().setUserLoginInfo(PHONE, PASSWORD);
		_Invitation.myHandler.sendEmptyMessage(Configures.MSG_contactlist_upload);
		waitFor(() -> "通讯录上传成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the upload the states are 3, 2 and 1, and the list is ordered that way.
		assertEquals("王五 已注册|张三 伴友|赵六", names(_Invitation));
	}

	@Test
	public void selectScreenHidesAndShowsContactsButKeepsFriends() {
		addContacts("张三", "13900000001", 1, "李四", "13900000002", 2, "王五", "13700000003", 1);
		ActivityController<InvitationActicity> _Tab = tab(start(MainActivity.class, null), InvitationActicity.class, null);
		InvitationActicity _Invitation = _Tab.get();
		// The tab starts the select screen from its handler. Idling runs the handler, and the
		// recorded intent then builds that screen.
		_Invitation.myHandler.sendEmptyMessage(Configures.MSG_contactlist_select);
		shadowOf(Looper.getMainLooper()).idle();
		InvitationSelectActivity _Select = start(InvitationSelectActivity.class, nextStarted(_Invitation));
		ListView _List = (ListView) _Select.findViewById(R.id.lvselect);
		assertEquals(3, _List.getAdapter().getCount());
		// Position 1 is 张三, after the friend 李四 at 0; a ticked box means the row is shown.
		CheckBox _Zhang = checkBox(_List, 1);
		assertTrue(_Zhang.isChecked());
		_Zhang.performClick();
		// Unticking a friend is refused with a toast, and the box stays ticked.
		checkBox(_List, 0).performClick();
		assertEquals("伴友不能隐藏！", ShadowToast.getTextOfLatestToast());
		assertTrue(checkBox(_List, 0).isChecked());
		assertEquals(false, checkBox(_List, 1).isChecked());
		// Pausing and resuming the tab reloads its list, now without the hidden 张三.
		_Tab.pause().resume();
		assertEquals("李四 伴友|王五", names(_Invitation));

		// The first click ticks every row. The second unticks all but the friend.
		click(_Select, R.id.cbselectall);
		for (int i = 0; i < 3; i++) {
			assertTrue(checkBox(_List, i).isChecked());
		}
		click(_Select, R.id.cbselectall);
		// hidden ones sort first (state desc): 张三 and 王五 hidden, the friend 李四 still shown
		assertEquals(false, checkBox(_List, 0).isChecked() || checkBox(_List, 1).isChecked());
		assertTrue(checkBox(_List, 2).isChecked());
		type(_Select, R.id.etsearch, "王");
		assertEquals(1, _List.getAdapter().getCount());
	}

	@Test
	public void rowsInviteByTheChosenTemplateOrOpenAFriendsInfo() {
		addContacts("张三", "13900000001", 1, "李四", "13900000002", 2);
		InvitationActicity _Invitation = tab(start(MainActivity.class, null), InvitationActicity.class, null).get();
		ListAdapter _Adapter = ((ListView) _Invitation.findViewById(R.id.lvcontact)).getAdapter();
		View _Row = _Adapter.getView(0, null, null);
		// Row 0 is the friend 李四; on a friend's row the button opens that friend's info with the
		// phone extra.
		_Row.findViewById(R.id.rbselect).performClick();
		Intent _Friend = nextStarted(_Invitation);
		assertEquals(ActivityFriendInfo.class.getName(), _Friend.getComponent().getClassName());
		assertEquals("13900000002", _Friend.getStringExtra("phone"));

		// Passing the old row as convertView rebinds that view to 张三.
		_Row = _Adapter.getView(1, _Row, null);
		_Row.findViewById(R.id.rbselect).performClick();
		// On a non-friend row the click shows the template dialog, and radio 2 sends an SMS with
		// msg_invitation2 as its body.
		MainTest.chooseTemplate(R.id.picRadio2);
		Intent _Sms = nextStarted(_Invitation);
		assertEquals(Intent.ACTION_SENDTO, _Sms.getAction());
		assertEquals("smsto:13900000001", _Sms.getDataString());
		assertEquals(_Invitation.getString(R.string.msg_invitation2), _Sms.getStringExtra("sms_body"));
		// The listeners are called directly with the rebound row's buttons.
		_Invitation.ibmarkcallListener.onClick(_Row.findViewById(R.id.ibmarkcall));
		assertEquals("tel:13900000001", nextStarted(_Invitation).getDataString());
		_Invitation.ibshotmsgListener.onClick(_Row.findViewById(R.id.ibshotmsg));
		assertEquals("smsto:13900000001", nextStarted(_Invitation).getDataString());
	}

	/**
	 * Arguments come in triples of String name, String phone and Integer state. A count that is
	 * not a multiple of three throws.
	 */
	private static void addContacts(Object... pNamePhoneStates) {
		BusinessContact _Business = new BusinessContact(RuntimeEnvironment.getApplication());
		for (int i = 0; i < pNamePhoneStates.length; i += 3) {
			Contact _Contact = new Contact();
			_Contact.setName((String) pNamePhoneStates[i]);
			_Contact.setPhone((String) pNamePhoneStates[i + 1]);
			_Contact.setState((Integer) pNamePhoneStates[i + 2]);
			_Business.addContact(_Contact);
		}
	}

	/**
	 * Each row is bound afresh without a convertView, and the tvname texts are joined with "|".
	 */
	private static String names(InvitationActicity pInvitation) {
		ListAdapter _Adapter = ((ListView) pInvitation.findViewById(R.id.lvcontact)).getAdapter();
		StringBuilder _Names = new StringBuilder();
		for (int i = 0; i < _Adapter.getCount(); i++) {
			View _Row = _Adapter.getView(i, null, null);
			_Names.append(i == 0 ? "" : "|").append(((TextView) _Row.findViewById(R.id.tvname)).getText());
		}
		return _Names.toString();
	}

	/**
	 * Builds a new row view on each call, so the box shows the adapter's current state.
	 */
	private static CheckBox checkBox(ListView pList, int pPosition) {
		return (CheckBox) pList.getAdapter().getView(pPosition, null, pList).findViewById(R.id.cl_acitivity_invitation_select_item_selected);
	}
}
