/*
 * Tests registration and password reset against the BackendStandIn: the local input checks, the
 * server's refusals, the code countdowns, and both full flows. The full flows use the code the
 * server issued, read back with getLastCode. Screens of one flow are built one after another from
 * the recorded intents, and results are handed back by hand, so each finish is asserted where its
 * result lands.
 */
package com.telbevio.aclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.telbevio.aclient.BackendTestBase;
import com.telbevio.aclient.R;
import com.telbevio.aclient.activity.changePassword.ChangePasswordActivity;
import com.telbevio.aclient.activity.changePassword.CheckPhoneActivity;
import com.telbevio.aclient.activity.changePassword.GetCodeCheckActivity;
import com.telbevio.aclient.activity.register.GetCodeActivity;
import com.telbevio.aclient.activity.register.RegisterActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class RegisterResetTest extends BackendTestBase {
	/**
	 * Not registered at the start of any test.
	 */
	private static final String NEW_PHONE = "13900000001";

	@Test
	public void registrationRefusesBadInputLocally() {
		// A 10-digit phone, a 2-digit inviter, a 5-character password and unequal passwords each
		// fail before any request, so nothing is started.
		assertRegisterToast("1390000000", PHONE, "abcdef", "abcdef", "请输入合法的手机号");
		assertRegisterToast(NEW_PHONE, "13", "abcdef", "abcdef", "无效的邀请人号");
		assertRegisterToast(NEW_PHONE, PHONE, "abcde", "abcde", "密码不少于6位");
		assertRegisterToast(NEW_PHONE, PHONE, "abcdef", "abcdeg", "两次输入密码不相同");
	}

	@Test
	public void registrationShowsTheStandInRefusals() throws Exception {
		assertRegisterReply(PHONE, PHONE, R.string.regist_info_phoneNUMExist);
		assertRegisterReply(NEW_PHONE, "13700000000", R.string.regist_info_parentNotExist);
		// PHONE is refused as NEW_PHONE's inviter here; the registration test first uploads
		// NEW_PHONE into PHONE's contacts.
		assertRegisterReply(NEW_PHONE, PHONE, R.string.regist_info_parentNotHavaThis);
		// With the server down, the reply falls back to regist_info_other.
		mBackend.stop();
		assertRegisterReply(NEW_PHONE, PHONE, R.string.regist_info_other);
	}

	@Test
	public void codeCountdownsTickOnceASecondAndHoldWhileTheScreenIsStopped() {
		Intent _Intent = new Intent().putExtra("phoneNum", PHONE);
		// GetCodeActivity counts down from 61 seconds and GetCodeCheckActivity from 120.
		assertCountdown(Robolectric.buildActivity(GetCodeActivity.class, _Intent).setup(), R.id.inputTime, 61);
		assertCountdown(Robolectric.buildActivity(GetCodeCheckActivity.class, _Intent).setup(), R.id.tv_shownotice, 120);
	}

	@Test
	public void registrationWithTheStandInCodeCreatesTheUser() throws Exception {
		login(PHONE, PASSWORD);
		// Logs in and uploads a contact list holding NEW_PHONE in +86 form before registering,
		// which the refusal test leaves out.
		post("/android/androidRequestuploadContacts.action", "contactList", "[{\"name\":\"新朋友\",\"phone\":\"+86 139 0000 0001\"}]");
		RegisterActivity _Register = fillRegister(NEW_PHONE, PHONE, "abcdef", "abcdef");
		waitFor(() -> shadowOf(_Register).peekNextStartedActivity() != null);
		Intent _CodeIntent = nextStarted(_Register);
		assertEquals(GetCodeActivity.class.getName(), _CodeIntent.getComponent().getClassName());
		// This is the code the server issued when RegisterActivity asked for one.
		String _Code = mBackend.getLastCode(NEW_PHONE);

		GetCodeActivity _Wrong = start(GetCodeActivity.class, _CodeIntent);
		// Picks a code that is sure to differ from the issued one.
		type(_Wrong, R.id.inputCode, _Code.equals("000000") ? "111111" : "000000");
		click(_Wrong, R.id.changeCode_btn);
		waitFor(() -> "验证码输入错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(false, _Wrong.isFinishing());

		GetCodeActivity _GetCode = start(GetCodeActivity.class, _CodeIntent);
		type(_GetCode, R.id.inputCode, _Code);
		click(_GetCode, R.id.changeCode_btn);
		// Waits for the worker to finish the screen after success.
		waitFor(() -> _GetCode.isFinishing());
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(12, shadowOf(_GetCode).getResultCode());
		// Result 12, handed to RegisterActivity by hand, finishes that screen too.
		shadowOf(_Register).receiveResult(_CodeIntent, 12, null);
		assertTrue(_Register.isFinishing());
		assertEquals("true", login(NEW_PHONE, "abcdef"));
	}

	@Test
	public void passwordResetWithTheStandInCodeClosesAllThreeAndTheNewPasswordLogsIn() throws Exception {
		CheckPhoneActivity _Check = start(CheckPhoneActivity.class, null);
		type(_Check, R.id.inputPhoneNum, PHONE);
		click(_Check, R.id.changeCode_btn);
		waitFor(() -> shadowOf(_Check).peekNextStartedActivity() != null);
		Intent _CodeIntent = nextStarted(_Check);
		GetCodeCheckActivity _CodeCheck = start(GetCodeCheckActivity.class, _CodeIntent);
		assertEquals(PHONE, text(_CodeCheck, R.id.tv_phonenum));
		// This is the code the server issued when CheckPhoneActivity asked for one.
		type(_CodeCheck, R.id.inputPhoneNum, mBackend.getLastCode(PHONE));
		click(_CodeCheck, R.id.changeCode_btn);
		waitFor(() -> shadowOf(_CodeCheck).peekNextStartedActivity() != null);
		Intent _ChangeIntent = nextStarted(_CodeCheck);
		ChangePasswordActivity _Change = start(ChangePasswordActivity.class, _ChangeIntent);
		type(_Change, R.id.inputpassword, "newpass");
		click(_Change, R.id.changeCode_btn);
		waitFor(() -> _Change.isFinishing());
		// Result 1005 is passed back up by hand, and each screen finishes on receiving it, which
		// closes all three.
		assertEquals(1005, shadowOf(_Change).getResultCode());
		shadowOf(_CodeCheck).receiveResult(_ChangeIntent, 1005, null);
		assertTrue(_CodeCheck.isFinishing());
		shadowOf(_Check).receiveResult(_CodeIntent, 1005, null);
		assertTrue(_Check.isFinishing());
		assertEquals("true", login(PHONE, "newpass"));
		// The old password no longer logs in.
		assertEquals("false", login(PHONE, PASSWORD));
	}

	@Test
	public void passwordResetShowsItsRefusals() throws Exception {
		CheckPhoneActivity _Unknown = start(CheckPhoneActivity.class, null);
		type(_Unknown, R.id.inputPhoneNum, "13700000000");
		click(_Unknown, R.id.changeCode_btn);
		waitFor(() -> "输入的手机不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(nextStarted(_Unknown));

		// Asks the server for a code directly, so getLastCode has one for PHONE without the
		// CheckPhoneActivity step.
		post("/android/androidRequestfindPwdByPhone.action", "phone", PHONE);
		GetCodeCheckActivity _CodeCheck = start(GetCodeCheckActivity.class, new Intent().putExtra("phoneNum", PHONE));
		type(_CodeCheck, R.id.inputPhoneNum, mBackend.getLastCode(PHONE).equals("000000") ? "111111" : "000000");
		click(_CodeCheck, R.id.changeCode_btn);
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		// Started with no intent. Five characters are refused locally, so the password stays
		// unchanged.
		ChangePasswordActivity _Change = start(ChangePasswordActivity.class, null);
		type(_Change, R.id.inputpassword, "12345");
		click(_Change, R.id.changeCode_btn);
		assertEquals("密码长度过小", ShadowToast.getTextOfLatestToast());
		assertEquals("true", login(PHONE, PASSWORD));
	}

	/** The user leaves and comes back, then leaves for longer than the countdown, then comes back and waits it out. */
	private static void assertCountdown(ActivityController<? extends Activity> pController, int pNotice, int pSeconds) {
		ShadowLooper _Looper = shadowOf(Looper.getMainLooper());
		// A quick stop and restart must not stop the ticks: after one second a 61-second count
		// shows 60秒后.
		pController.pause().stop().restart().resume();
		_Looper.idleFor(Duration.ofSeconds(1));
		assertTrue(text(pController.get(), pNotice).contains((pSeconds - 1) + "秒后"));
		pController.pause().stop();
		// Stopped for longer than the whole count, the screen must not finish, so the countdown
		// holds while the screen is stopped.
		_Looper.idleFor(Duration.ofSeconds(pSeconds + 10));
		assertFalse(pController.get().isFinishing());
		pController.restart().resume();
		// After resuming, pSeconds + 1 more seconds must finish the screen; for example, 121
		// seconds for the 120-second count with 119 left.
		_Looper.idleFor(Duration.ofSeconds(pSeconds + 1));
		assertTrue(pController.get().isFinishing());
	}

	private static RegisterActivity fillRegister(String pPhone, String pInviter, String pPassword, String pAgain) {
		RegisterActivity _Register = start(RegisterActivity.class, null);
		type(_Register, R.id.inputPhone, pPhone);
		type(_Register, R.id.inputupuser, pInviter);
		type(_Register, R.id.inputpswone, pPassword);
		type(_Register, R.id.inputpswtwo, pAgain);
		// Local refusals show their toast at once. Accepted input is sent by a worker, so callers
		// wait.
		click(_Register, R.id.getcode_btn);
		return _Register;
	}

	private static void assertRegisterToast(String pPhone, String pInviter, String pPassword, String pAgain, String pToast) {
		RegisterActivity _Register = fillRegister(pPhone, pInviter, pPassword, pAgain);
		assertEquals(pToast, ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(_Register));
	}

	private static void assertRegisterReply(String pPhone, String pInviter, int pString) throws Exception {
		// Resolved before waiting, so the lambda compares the toast with the app's own string.
		String _Expected = RuntimeEnvironment.getApplication().getString(pString);
		RegisterActivity _Register = fillRegister(pPhone, pInviter, "abcdef", "abcdef");
		waitFor(() -> _Expected.equals(ShadowToast.getTextOfLatestToast()));
		assertNull(nextStarted(_Register));
	}

}
