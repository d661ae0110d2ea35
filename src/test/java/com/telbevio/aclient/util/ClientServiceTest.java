/*
 * Exercises ClientService through a real bind, and the shared post and login helpers against the
 * backend. One test checks that a call on the bound service reaches the backend. The other checks
 * that requests share one session and that failures come back as IOException.
 */
package com.telbevio.aclient.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.telbevio.aclient.BackendTestBase;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ClientServiceTest extends BackendTestBase {

	@Test
	public void boundServiceTestCallReachesTheBackend() throws Exception {
		Application _App = RuntimeEnvironment.getApplication();
		ComponentName _Name = new ComponentName(_App, ClientService.class);
		// getServiceInfo throws NameNotFoundException when ClientService is not declared in the
		// manifest, so this line checks the declaration.
		_App.getPackageManager().getServiceInfo(_Name, 0);
		Intent _Intent = new Intent().setComponent(_Name);
		ClientService _Service = Robolectric.buildService(ClientService.class, _Intent).create().get();
		// Robolectric's bindService connects only once it is told which binder to hand out for
		// this component.
		shadowOf(_App).setComponentNameAndServiceForBindService(_Name, _Service.onBind(_Intent));
		ClientServiceConnection _Connection = new ClientServiceConnection();
		assertTrue(_App.bindService(_Intent, _Connection, Context.BIND_AUTO_CREATE));
		// Idling delivers onServiceConnected, after which the connection holds the service.
		shadowOf(Looper.getMainLooper()).idle();
		_Connection.getClientService().testfunction();
		// testfunction sends a registration, which shows up as one regist call on the backend.
		waitFor(() -> mBackend.getRegistCalls() == 1);
	}

	@Test
	public void requestsShareOneSessionAndFailuresThrow() throws Exception {
		assertEquals("notLogin", post("/android/androidRequestgetUserInfo.action"));
		// Logging in binds the shared session, so the next info request sees the user.
		login(PHONE, PASSWORD);
		assertTrue(post("/android/androidRequestgetUserInfo.action").startsWith("[\"手机：" + PHONE + "\""));
		// An unknown path gets an error status, which post turns into an IOException.
		assertThrows("/android/none.action");
		System.setProperty("aclient.server", "127.0.0.1:1");
		assertThrows("/android/androidRequestgetUserInfo.action");
	}

	private static void assertThrows(String pPath) throws Exception {
		try {
			post(pPath);
			fail("no exception for " + pPath);
		} catch (IOException e) {
			// a failed request throws, so that callers' catch blocks run
		}
	}
}
