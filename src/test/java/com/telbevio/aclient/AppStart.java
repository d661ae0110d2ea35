/*
 * Prints the backend's address and login, then resolves the manifest's launcher activity through
 * the package manager and builds it. It lets one second of main-looper time pass and builds
 * whatever activity the launcher started. Finally it prints every non-empty text on that screen.
 */
package com.telbevio.aclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start here (README): the stand-in on a loopback port, then the manifest's launcher activity
 * under Robolectric until the screen that Android shows next, whose class and texts it prints.
 */
public class AppStart extends BackendTestBase {

	@Test
	public void start() throws Exception {
		System.out.println("stand-in: " + System.getProperty("aclient.server") + ", user " + PHONE + " / " + PASSWORD);
		Intent _Launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> _Launcher = Class.forName(_Launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity _First = Robolectric.buildActivity(_Launcher, _Launch).setup().get();
		System.out.println("launcher: " + _Launcher.getName());
		// The delay lets messages that the launcher posted with up to a second's delay run before
		// the check for what it started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// If the launcher started nothing within that second, this is null and the next line
		// fails.
		Intent _Next = shadowOf(_First).getNextStartedActivity();
		Class<? extends Activity> _NextClass = Class.forName(_Next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity _Screen = Robolectric.buildActivity(_NextClass, _Next).setup().get();
		System.out.println("screen: " + _NextClass.getName());
		printTexts(_Screen.getWindow().getDecorView());
	}

	/**
	 * Walks the view tree depth first. isShown is false when the view or any ancestor is not
	 * visible, and such text gets the hidden mark.
	 */
	private static void printTexts(View pView) {
		if (pView instanceof TextView && ((TextView) pView).getText().length() > 0) {
			System.out.println("  text: " + ((TextView) pView).getText() + (pView.isShown() ? "" : " (hidden)"));
		}
		if (pView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
				printTexts(((ViewGroup) pView).getChildAt(i));
			}
		}
	}
}
