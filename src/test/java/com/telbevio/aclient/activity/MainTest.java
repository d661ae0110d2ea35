/*
 * Tests the main screen: the four-tab bar and its colours, the menu, the back key and the logout
 * result. It also tests the popup app grid with its eight entries and the editing of the SMS
 * templates kept in the saveUser preferences. chooseTemplate is shared with InvitationTest, which
 * uses the same template dialog.
 */
package com.telbevio.aclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telbevio.aclient.BackendTestBase;
import com.telbevio.aclient.R;
import com.telbevio.aclient.customView.PicMessageDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainTest extends BackendTestBase {

	@Test
	public void barItemsSwitchTabsAndColourTheirIconAndLabel() {
		MainActivity _Main = start(MainActivity.class, null);
		for (String _Tag : new String[] { "home", "news", "invitation", "me" }) {
			assertEquals(_Tag, shadowOf(_Main.getTabHost()).getSpecByTag(_Tag).getTag());
		}
		int[] _Items = { R.id.homepagebar_home_img_L, R.id.homepagebar_news_img_L, R.id.homepagebar_invitation_img_L, R.id.homepagebar_me_img_L };
		int[] _Icons = { R.id.homepagebar_home_img, R.id.homepagebar_news_img, R.id.homepagebar_invitation_img, R.id.homepagebar_me_img };
		int[] _Texts = { R.id.homepagebar_home_text, R.id.homepagebar_news_text, R.id.homepagebar_invitation_text, R.id.homepagebar_me_text };
		int[][] _Drawables = { { R.drawable.ico_home_1, R.drawable.ico_home_2 }, { R.drawable.ico_news_1, R.drawable.ico_news_2 },
				{ R.drawable.ico_invitation_1, R.drawable.ico_invitation_2 }, { R.drawable.ico_me_1, R.drawable.ico_me_2 } };
		// Index i is both the bar item and the tab number. Visiting 2, 1, 3, 0 makes every click
		// leave a different tab.
		for (int i : new int[] { 2, 1, 3, 0 }) {
			click(_Main, _Items[i]);
			assertEquals(i, _Main.getTabHost().getCurrentTab());
			for (int j = 0; j < 4; j++) {
				// Only the selected item gets 0xFFFE6B1F and its _2 icon. The rest get Color.GRAY
				// and their _1 icon.
				assertEquals(i == j ? 0xFFFE6B1F : Color.GRAY, ((TextView) _Main.findViewById(_Texts[j])).getCurrentTextColor());
				ImageView _Icon = (ImageView) _Main.findViewById(_Icons[j]);
				assertEquals(_Drawables[j][i == j ? 1 : 0], shadowOf(_Icon.getDrawable()).getCreatedFromResId());
			}
		}
	}

	@Test
	public void menuGoesToTheCurrentTabBackHidesTheAppAndLogoutOpensLogin() throws Exception {
		MainActivity _Main = start(MainActivity.class, null);
		InvitationActicity _Invitation = tab(_Main, InvitationActicity.class, null).get();
		// The menu acts on the current tab, so the select screen is recorded as started by the
		// invitation tab and not by MainActivity.
		shadowOf(_Main).clickMenuItem(R.id.contactlist_select);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(InvitationSelectActivity.class.getName(), nextStartedClass(_Invitation));
		// Back moves the task behind instead of finishing the activity.
		_Main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(_Main).isTaskMovedToBack());
		// Result 2001 for request 2001, the code that the settings entry below requests with,
		// opens LoginActivity and finishes the main screen.
		shadowOf(_Main).callOnActivityResult(2001, 2001, null);
		assertEquals(LoginActivity.class.getName(), nextStartedClass(_Main));
		assertTrue(_Main.isFinishing());
	}

	@Test
	public void appGridShowsEightEntriesAndOpensTheirScreens() {
		MainActivity _Main = start(MainActivity.class, null);
		// The grid lives in a popup window that the bar's add button opens.
		GridView _Grid = openGrid(_Main);
		ListAdapter _Adapter = _Grid.getAdapter();
		assertEquals(8, _Adapter.getCount());
		int[] _Labels = { R.string.tvmetext, R.string.tvstartext, R.string.tvcompose, R.string.tvsettingtext, R.string.tvrainbow,
				R.string.tvshoponline, R.string.tv_by_message, R.string.tvnotice };
		int[] _Icons = { R.drawable.pophome, R.drawable.star, R.drawable.compose, R.drawable.settings, R.drawable.rainbow,
				R.drawable.present, R.drawable.mail, R.drawable.megaphone2 };
		for (int i = 0; i < 8; i++) {
			android.view.View _Item = _Adapter.getView(i, null, _Grid);
			assertEquals(_Main.getString(_Labels[i]), ((TextView) _Item.findViewById(R.id.tvName)).getText().toString());
			assertEquals(_Icons[i], shadowOf(((ImageView) _Item.findViewById(R.id.ivIcon)).getDrawable()).getCreatedFromResId());
		}
		// Entries 0, 4 and 5 open screens, entry 3 starts one for a result, and entries 1, 6 and 7
		// only show tvnotvid.
		Object[][] _Opens = { { 0, ActivityMe.class }, { 4, ActivityMoniData.class }, { 5, ActivityOnlineShop.class } };
		for (Object[] _Open : _Opens) {
			_Grid.performItemClick(null, (Integer) _Open[0], 0);
			assertEquals(((Class<?>) _Open[1]).getName(), nextStartedClass(_Main));
		}
		_Grid.performItemClick(null, 3, 0);
		// The settings entry is started for a result with request code 2001.
		assertEquals(2001, shadowOf(_Main).getNextStartedActivityForResult().requestCode);
		for (int i : new int[] { 1, 6, 7 }) {
			// Reset so each entry's toast is checked on its own.
			ShadowToast.reset();
			_Grid.performItemClick(null, i, 0);
			assertEquals(_Main.getString(R.string.tvnotvid), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void smsTemplatesAreEditedInTheirSlotAndRestored() {
		MainActivity _Main = start(MainActivity.class, null);
		GridView _Grid = openGrid(_Main);
		// Entry 2 opens the PicMessageDialog that chooseTemplate drives.
		_Grid.performItemClick(null, 2, 0);
		chooseTemplate(R.id.picRadio3);
		// Radio 3 opens an editor filled from slot 3, which starts out as msg_invitation3.
		AlertDialog _Editor = ShadowAlertDialog.getLatestAlertDialog();
		EditText _Text = (EditText) _Editor.findViewById(R.id.etSMSSetting);
		assertEquals(_Main.getString(R.string.msg_invitation3), _Text.getText().toString());
		_Text.setText("第三个模板");
		// The neutral button saves into slot 3 alone; slot 1 keeps msg_invitation1.
		_Editor.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("第三个模板", prefs().GetSMSsetting3());
		assertEquals(_Main.getString(R.string.msg_invitation1), prefs().GetSMSsetting());

		_Grid.performItemClick(null, 2, 0);
		chooseTemplate(R.id.picRadio3);
		_Editor = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("第三个模板", ((EditText) _Editor.findViewById(R.id.etSMSSetting)).getText().toString());
		((EditText) _Editor.findViewById(R.id.etSMSSetting)).setText("不保存");
		// The negative button discards the edit.
		_Editor.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("第三个模板", prefs().GetSMSsetting3());

		_Grid.performItemClick(null, 2, 0);
		// Radio 6 is expected to put msg_invitation3 back into slot 3.
		chooseTemplate(R.id.picRadio6);
		assertEquals(_Main.getString(R.string.msg_invitation3), prefs().GetSMSsetting3());
	}

	private static GridView openGrid(MainActivity pMain) {
		click(pMain, R.id.homepagebar_add_layoutts);
		return (GridView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.gvAppGrid);
	}

	/**
	 * Asserts that the latest dialog is the template dialog, clicks the radio and idles the main
	 * looper. This way the work that the click posted runs before the caller checks.
	 */
	static void chooseTemplate(int pRadio) {
		Dialog _Dialog = ShadowDialog.getLatestDialog();
		assertTrue(_Dialog instanceof PicMessageDialog);
		((RadioButton) _Dialog.findViewById(pRadio)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
