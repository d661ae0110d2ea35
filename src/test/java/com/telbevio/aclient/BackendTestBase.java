/*
 * Base class for the Robolectric tests. Before each test it starts a BackendStandIn holding the
 * PHONE/PASSWORD account and publishes its loopback address in the aclient.server system property;
 * after the test it stops the server. waitFor lets results that workers post to the main looper
 * land. The static helpers post directly through NetworkUtil, build activities or tabs, and type,
 * click or drag on views.
 */
package com.telbevio.aclient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telbevio.aclient.activity.MainActivity;
import com.telbevio.aclient.networkBeans.LoginDataBean;
import com.telbevio.aclient.networkBeans.NameValueBean;
import com.telbevio.aclient.util.NetworkUtil;
import com.telbevio.aclient.util.SharePreferenceUtil;
import com.telbevio.stub.BackendStandIn;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the backend's stand-in on a free loopback port for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {
	public static final String PHONE = BackendStandIn.DEFAULT_PHONE;
	public static final String PASSWORD = BackendStandIn.DEFAULT_PASSWORD;
	protected BackendStandIn mBackend;

	@Before
	public void startBackend() throws Exception {
		// Every test starts with these version and level values. A test may call useBackend again
		// to swap in a server built with other values.
		useBackend("0.8.4", "16");
	}

	@After
	public void stopBackend() {
		mBackend.stop();
	}

	/**
	 * The old server is stopped first so only one runs. start returns the port it bound, and that
	 * port goes into the property.
	 */
	protected void useBackend(String pVersion, String pLevel) throws Exception {
		if (mBackend != null) {
			mBackend.stop();
		}
		mBackend = new BackendStandIn(PHONE, PASSWORD, pVersion, pLevel);
		System.setProperty("aclient.server", "127.0.0.1:" + mBackend.start());
	}

	/** Runs the main looper until the condition holds, as worker threads report to Handlers. */
	public static void waitFor(Callable<Boolean> pCondition) throws Exception {
		// Up to 500 rounds of 20 ms, about ten seconds of real time. Idling before each check lets
		// Handler messages that are already posted run first.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (pCondition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not reached");
	}

	protected static String post(String pPath, String... pNameValues) throws Exception {
		// Arguments are name, value pairs. An odd count drops the last name; for example, three
		// strings make one pair.
		NameValuePair[] _Pairs = new NameValuePair[pNameValues.length / 2];
		for (int i = 0; i < _Pairs.length; i++) {
			_Pairs[i] = new NameValueBean(pNameValues[2 * i], pNameValues[2 * i + 1]);
		}
		// Runs on the test thread. Trimming lets callers compare the reply with "true" or "false"
		// directly.
		return new NetworkUtil().executeRequest(pPath, Arrays.asList(_Pairs)).trim();
	}

	protected static String login(String pPhone, String pPassword) throws Exception {
		// LoginDataBean takes the password before the phone.
		return post("/android/androidRequestlogin.action", "LoginDataBean", JSON.toJSONString(new LoginDataBean(pPassword, pPhone)));
	}

	protected static SharePreferenceUtil prefs() {
		return new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "saveUser");
	}

	/**
	 * Each call consumes one recorded intent, so a second call returns the next intent or null.
	 */
	protected static Intent nextStarted(Activity pActivity) {
		return shadowOf(pActivity).getNextStartedActivity();
	}

	protected static String nextStartedClass(Activity pActivity) {
		Intent _Intent = nextStarted(pActivity);
		return _Intent == null ? null : _Intent.getComponent().getClassName();
	}

	protected static <T extends Activity> T start(Class<T> pClass, Intent pIntent) {
		return Robolectric.buildActivity(pClass, pIntent).setup().get();
	}

	/** Builds a tab's activity with MainActivity as its parent, as the TabHost would on a device. */
	protected static <T extends Activity> ActivityController<T> tab(MainActivity pMain, Class<T> pClass, Intent pIntent) {
		ActivityController<T> _Controller = Robolectric.buildActivity(pClass, pIntent);
		// Parent and current activity are set before setup, so the tab's onCreate already sees
		// MainActivity as its parent and MainActivity reports the tab as current.
		shadowOf(_Controller.get()).setParent(pMain);
		shadowOf(pMain).setCurrentActivity(_Controller.get());
		return _Controller.setup();
	}

	protected static void type(Activity pActivity, int pId, String pText) {
		((TextView) pActivity.findViewById(pId)).setText(pText);
	}

	protected static String text(Activity pActivity, int pId) {
		return ((TextView) pActivity.findViewById(pId)).getText().toString();
	}

	protected static void click(Activity pActivity, int pId) {
		pActivity.findViewById(pId).performClick();
	}

	/** Drags the view down from its top by far more than the refresh threshold and lets go. */
	protected static void pull(View pView) {
		// Down at y 10, then one move and the up at y 500: a 490-pixel drag at x 50, all with the
		// same timestamp.
		long _Time = SystemClock.uptimeMillis();
		for (int _Action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			float _Y = _Action == MotionEvent.ACTION_DOWN ? 10 : 500;
			pView.dispatchTouchEvent(MotionEvent.obtain(_Time, _Time, _Action, 50, _Y, 0));
		}
	}
}
