/*
 * Covers the start-up path: the welcome screen with and without a network, the image guide and its
 * buttons, and the login form on success and on failure. Timed steps are advanced by idling the
 * main looper for a set duration, and results that depend on the backend are polled with waitFor.
 * Two local helpers support the guide test: fling synthesizes a horizontal swipe on the guide's
 * switcher, and pointOf reads which drawable a page indicator shows.
 */
package com.telbevio.aclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.telbevio.aclient.BackendTestBase;
import com.telbevio.aclient.R;
import com.telbevio.aclient.activity.changePassword.CheckPhoneActivity;
import com.telbevio.aclient.activity.register.RegisterActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class StartLoginTest extends BackendTestBase {

	@Test
	public void welcomeOpensTheGuideAndLogsTheSavedUserIn() throws Exception {
		prefs().setUserLoginInfo(PHONE, PASSWORD);
		WelcomeActivity _Welcome = start(WelcomeActivity.class, null);
		// Nothing starts at once. The guide starts only after the main looper is advanced by 400
		// ms.
		assertNull(nextStarted(_Welcome));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(WelcomeImageActivity.class.getName(), nextStartedClass(_Welcome));
		assertTrue(_Welcome.isFinishing());
		// The saved phone and password are used to log in in the background, which shows up as a
		// backend session for PHONE.
		waitFor(() -> mBackend.hasSession(PHONE));
	}

	@Test
	public void welcomeWithoutNetworkAsksAndCancelCloses() {
		ConnectivityManager _Manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the welcome screen treat the device as offline.
		shadowOf(_Manager).setActiveNetworkInfo(null);
		WelcomeActivity _Welcome = start(WelcomeActivity.class, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		AlertDialog _Dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("亲！您的网络连接未打开哦", shadowOf(_Dialog).getMessage());
		// The negative button closes the welcome screen without starting anything.
		_Dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(_Welcome.isFinishing());
		assertNull(nextStarted(_Welcome));
	}

	@Test
	public void guideWalksTheImagesAndItsButtonsOpenMainAndLogin() {
		WelcomeImageActivity _Guide = start(WelcomeImageActivity.class, null);
		View _Switcher = _Guide.findViewById(R.id.iswelcome);
		// Page indicators in page order; index 0 marks the first image.
		int[] _Points = { R.id.ivwelcome1, R.id.ivwelcome1_1, R.id.ivwelcome2, R.id.ivwelcome3, R.id.ivwelcome4 };
		for (int i = 1; i < 5; i++) {
			// A negative distance swipes left and moves to the next image. The new page's
			// indicator becomes welcome_point_yes and the previous one goes back to welcome_point.
			fling(_Switcher, -300);
			assertEquals(R.drawable.welcome_point_yes, pointOf(_Guide, _Points[i]));
			assertEquals(R.drawable.welcome_point, pointOf(_Guide, _Points[i - 1]));
		}
		// Another left swipe on the last image stays there instead of wrapping. The bottom buttons
		// show only on that last image.
		fling(_Switcher, -300);
		assertEquals(R.drawable.welcome_point_yes, pointOf(_Guide, _Points[4]));
		assertEquals(View.VISIBLE, _Guide.findViewById(R.id.layBotton).getVisibility());
		// A right swipe returns to the fourth image and hides the buttons again.
		fling(_Switcher, 300);
		assertEquals(R.drawable.welcome_point_yes, pointOf(_Guide, _Points[3]));
		assertEquals(R.drawable.welcome_point, pointOf(_Guide, _Points[4]));
		assertEquals(View.GONE, _Guide.findViewById(R.id.layBotton).getVisibility());
		// Swipe back to the last image so its buttons are showing before they are clicked.
		fling(_Switcher, -300);
		click(_Guide, R.id.btnLogin);
		// btnLogin leads to MainActivity, and btnRegiest below leads to LoginActivity.
		assertEquals(MainActivity.class.getName(), nextStartedClass(_Guide));
		click(_Guide, R.id.btnRegiest);
		assertEquals(LoginActivity.class.getName(), nextStartedClass(_Guide));
	}

	@Test
	public void startUpUserLogsInAndIsSaved() throws Exception {
		LoginActivity _Login = start(LoginActivity.class, null);
		type(_Login, R.id.etphone, PHONE);
		type(_Login, R.id.etpassword, PASSWORD);
		click(_Login, R.id.btnlogin);
		// Login runs against the backend off the main thread, and the activity finishes once it
		// succeeds.
		waitFor(() -> _Login.isFinishing());
		assertEquals(MainActivity.class.getName(), nextStartedClass(_Login));
		// A successful login saves both the phone and the password.
		assertEquals(PHONE, prefs().getUserLoginInfo()[0]);
		assertEquals(PASSWORD, prefs().getUserLoginInfo()[1]);
	}

	@Test
	public void wrongPasswordShowsAToastAndSavesNothing() throws Exception {
		LoginActivity _Login = start(LoginActivity.class, null);
		type(_Login, R.id.etphone, PHONE);
		type(_Login, R.id.etpassword, "wrong1");
		click(_Login, R.id.btnlogin);
		// On a wrong password a toast appears and the saved phone stays the literal "empty".
		waitFor(() -> "登录失败，请检查手机号和密码".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("empty", prefs().getUserLoginInfo()[0]);
		assertNull(nextStarted(_Login));
		click(_Login, R.id.btnregister);
		assertEquals(RegisterActivity.class.getName(), nextStartedClass(_Login));
		click(_Login, R.id.btnforget);
		assertEquals(CheckPhoneActivity.class.getName(), nextStartedClass(_Login));
	}

	/**
	 * Robolectric records the resource id each drawable was created from, so comparing ids tells
	 * which indicator image is showing.
	 */
	private static int pointOf(WelcomeImageActivity pGuide, int pId) {
		return shadowOf(((ImageView) pGuide.findViewById(pId)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Sends a down, a halfway move and an up, 10 ms apart, along y = 300 from x = 400. With
	 * pDistance -300 the finger ends at x = 100, a left swipe. The middle move gives the view an
	 * intermediate point, so the touch is not a bare tap.
	 */
	private static void fling(View pView, float pDistance) {
		long _Time = SystemClock.uptimeMillis();
		pView.dispatchTouchEvent(MotionEvent.obtain(_Time, _Time, MotionEvent.ACTION_DOWN, 400, 300, 0));
		pView.dispatchTouchEvent(MotionEvent.obtain(_Time, _Time + 10, MotionEvent.ACTION_MOVE, 400 + pDistance / 2, 300, 0));
		pView.dispatchTouchEvent(MotionEvent.obtain(_Time, _Time + 20, MotionEvent.ACTION_UP, 400 + pDistance, 300, 0));
	}
}
