/*
 * Drives the settings screen, the version screen and the home start-up update check under
 * Robolectric, against the backend that BackendTestBase provides, through its start, click, text,
 * pull, waitFor and nextStarted helpers. Each test builds its activity fresh and acts on it.
 * Before asserting, it either drains the main looper or polls with waitFor, because dialog clicks
 * and network replies complete later on the main thread. The version tests compare three backends:
 * one offering a newer level, one at the same level, and one that cannot be reached.
 */
package com.telbevio.aclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telbevio.aclient.BackendTestBase;
import com.telbevio.aclient.R;
import com.telbevio.aclient.customView.RefreshableCommonView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingVersionTest extends BackendTestBase {

	@Test
	public void exitConfirmClearsTheLoginAndAnswers2001() {
		prefs().setUserLoginInfo(PHONE, PASSWORD);
		ActivitySetting _Setting = start(ActivitySetting.class, null);
		click(_Setting, R.id.rlexit);
		// The exit row only opens a confirmation dialog, and the login is cleared by its positive
		// button. The idle below runs the work queued on the main looper before the checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After logout the stored phone reads back as the literal string "empty", not null.
		assertEquals("empty", prefs().getUserLoginInfo()[0]);
		// On exit the activity sets result code 2001 for its caller and finishes.
		assertEquals(2001, shadowOf(_Setting).getResultCode());
		assertTrue(_Setting.isFinishing());
	}

	@Test
	public void smsRowEditsTemplateOneAndVersionRowOpensVersion() {
		ActivitySetting _Setting = start(ActivitySetting.class, null);
		click(_Setting, R.id.rlSMS);
		AlertDialog _Dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText _Edit = (EditText) _Dialog.findViewById(R.id.etSMSSetting);
		// The dialog's edit field starts out holding the msg_invitation1 template text.
		assertEquals(_Setting.getString(R.string.msg_invitation1), _Edit.getText().toString());
		_Edit.setText("新的邀请");
		// The neutral button, not the positive one, saves the edited text as the SMS setting.
		_Dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("新的邀请", prefs().GetSMSsetting());
		click(_Setting, R.id.rlversion);
		assertEquals(ActivityVersion.class.getName(), nextStartedClass(_Setting));
	}

	@Test
	public void versionRefreshShowsANewerLevelInRedAndOpensItsUrl() throws Exception {
		// Level 17 is one above the level 16 that the default backend reports in
		// versionRefreshAtTheSameLevelShowsUpToDate, so this backend offers a newer version.
		useBackend("0.9.0", "17");
		ActivityVersion _Version = start(ActivityVersion.class, null);
		// Before any refresh the screen shows the version data already held on the device, so it
		// reads 0.8.4 and not the backend's 0.9.0.
		assertEquals("2015/11/12", text(_Version, R.id.tvversion_date));
		assertEquals("0.8.4", text(_Version, R.id.tvversion_version));
		assertEquals(_Version.getString(R.string.ivversiondo_1), text(_Version, R.id.tvversion_do));
		RefreshableCommonView _Refresh = (RefreshableCommonView) _Version.findViewById(R.id.refreshable_view);
		pull(_Refresh);
		// Child 0 of the refreshable view is its pull header, which stays visible while the
		// request is under way.
		assertEquals(View.VISIBLE, _Refresh.getChildAt(0).getVisibility());
		// The refresh completes on another thread, so waitFor polls until the new version text
		// appears and the header is hidden again.
		waitFor(() -> text(_Version, R.id.tvversion_do).contains("0.9.0") && _Refresh.getChildAt(0).getVisibility() == View.GONE);
		Spanned _Shown = (Spanned) ((TextView) _Version.findViewById(R.id.tvversion_do)).getText();
		// The newer version is marked with a ForegroundColorSpan, and the first span must cover
		// exactly the version number.
		ForegroundColorSpan[] _Red = _Shown.getSpans(0, _Shown.length(), ForegroundColorSpan.class);
		assertEquals("0.9.0", _Shown.subSequence(_Shown.getSpanStart(_Red[0]), _Shown.getSpanEnd(_Red[0])).toString());
		click(_Version, R.id.rlversion_do);
		// Once a newer level is stored, the download row opens the apk URL in an ACTION_VIEW
		// intent.
		Intent _View = nextStarted(_Version);
		assertEquals(Intent.ACTION_VIEW, _View.getAction());
		assertTrue(_View.getDataString().endsWith("/apps/Aclient-0.9.0.apk"));
		click(_Version, R.id.rlversion_description);
		// The description row opens a dialog whose message is "app".
		assertEquals("app", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void versionRefreshAtTheSameLevelShowsUpToDate() throws Exception {
		ActivityVersion _Version = start(ActivityVersion.class, null);
		pull(_Version.findViewById(R.id.refreshable_view));
		// The stored level changing to 16 shows that the refresh has been applied. At the same
		// level, the row keeps the ivversiondo_1 text.
		waitFor(() -> "16".equals(prefs().getVersionInfo().getLevel()));
		assertEquals(_Version.getString(R.string.ivversiondo_1), text(_Version, R.id.tvversion_do));
		click(_Version, R.id.rlversion_do);
		// When the level is not newer, the download row starts nothing.
		assertEquals(null, nextStarted(_Version));
	}

	@Test
	public void versionRefreshWithoutTheServerShowsAnErrorAndEndsThePull() throws Exception {
		// Pointing aclient.server at port 1 on loopback, where nothing is expected to listen,
		// makes the refresh request fail.
		System.setProperty("aclient.server", "127.0.0.1:1");
		ActivityVersion _Version = start(ActivityVersion.class, null);
		RefreshableCommonView _Refresh = (RefreshableCommonView) _Version.findViewById(R.id.refreshable_view);
		pull(_Refresh);
		// A failed request must both show the regist_info_other toast and hide the header;
		// otherwise the pull would stay open.
		waitFor(() -> _Version.getString(R.string.regist_info_other).equals(ShadowToast.getTextOfLatestToast())
				&& _Refresh.getChildAt(0).getVisibility() == View.GONE);
	}

	@Test
	public void homeStartUpCheckPromptsToDownloadANewerLevel() throws Exception {
		useBackend("0.9.0", "17");
		MainActivity _Main = start(MainActivity.class, null);
		// The home tab runs the update check on start-up, and its dialog appears only after the
		// backend replies, hence the wait.
		HomeActivity _Home = tab(_Main, HomeActivity.class, null).get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog _Dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测的最新版本0.9.0,点击确定下载最新版", shadowOf(_Dialog).getMessage());
		// Confirming starts the download. The idle lets the click's queued work start the view
		// intent.
		_Dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(nextStarted(_Home).getDataString().endsWith("/apps/Aclient-0.9.0.apk"));
	}
}
