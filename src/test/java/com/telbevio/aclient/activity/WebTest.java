/*
 * Checks the web-view screens. Each main tab and the online shop must load its page, answer the
 * options menu's reload, back and forward items, and close the pull-to-refresh header once a page
 * finishes. Robolectric's ShadowWebView counts reload, goBack and goForward calls, so the tests
 * assert on those counts rather than on page content. pullAndFinishPage is shared by the tab and
 * shop tests: it drives one pull, plays the page start and finish callbacks itself, and then
 * checks that the header is gone.
 */
package com.telbevio.aclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.telbevio.aclient.BackendTestBase;
import com.telbevio.aclient.R;
import com.telbevio.aclient.customView.RefreshableCommonView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowWebView;

public class WebTest extends BackendTestBase {

	@Test
	public void webTabsLoadTheirArticlesWithTheUserCookieAndFollowTheMenu() throws Exception {
		prefs().setUserLoginInfo(PHONE, PASSWORD);
		MainActivity _Main = start(MainActivity.class, null);
		// Creating the options menu with a RoboMenu sets myMenu, which each tab then fills with
		// its own items.
		_Main.onCreateOptionsMenu(new RoboMenu(_Main));
		// Each row holds the tab class, its host, and the articleType the tab must request.
		Object[][] _Tabs = { { HomeActivity.class, "www.portal.example", 1 }, { NewsActivity.class, "www.news-portal.example", 2 },
				{ MeActivity.class, "www.news-portal.example", 3 } };
		for (Object[] _Tab : _Tabs) {
			// Clearing the menu first shows that the tab itself adds the refresh item back when it
			// is displayed.
			_Main.myMenu.clear();
			ActivityController<? extends Activity> _Controller = tab(_Main, (Class<? extends Activity>) _Tab[0], null);
			assertNotNull(_Main.myMenu.findItem(R.id.browser_reflah));
			String _Host = "https://" + _Tab[1] + "/";
			WebView _WebView = (WebView) _Controller.get().findViewById(R.id.wvnews);
			ShadowWebView _Shadow = shadowOf(_WebView);
			// _Host already ends in a slash, so the expected URL has two slashes before android.
			assertEquals(_Host + "/android/articlegetPagebean.action?articleType=" + _Tab[2], _Shadow.getLastLoadedUrl());
			// The phoneUser cookie is set for the https host only; the http form of the same host
			// has no cookie.
			assertEquals("phoneUser=" + PHONE, CookieManager.getInstance().getCookie(_Host));
			assertNull(CookieManager.getInstance().getCookie("http://" + _Tab[1] + "/"));

			// Two history entries give back and forward somewhere to go.
			_Shadow.pushEntryToHistory(_Host + "page1");
			_Shadow.pushEntryToHistory(_Host + "page2");
			for (int _Item : new int[] { R.id.browser_reflah, R.id.browser_back, R.id.browser_forward }) {
				shadowOf(_Main).clickMenuItem(_Item);
			}
			// Idling runs the menu clicks' queued work before the counts are read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, _Shadow.getReloadInvocations());
			assertEquals(1, _Shadow.getGoBackInvocations());
			assertEquals(1, _Shadow.getGoForwardInvocations());

			// The menu has already counted one reload, so the pull must bring the total to 2.
			pullAndFinishPage(_Controller.get(), 2);
		}
	}

	@Test
	public void shopLoadsItsPageAndItsMenuAndBackFollowTheHistory() {
		ActivityOnlineShop _Shop = start(ActivityOnlineShop.class, null);
		ShadowWebView _Shadow = shadowOf((WebView) _Shop.findViewById(R.id.wvnews));
		// The shop URL carries an explicit port 80 and two slashes before shop.
		assertEquals("http://www.appserver.example:80//shop/indexActionJDinvate.action", _Shadow.getLastLoadedUrl());
		_Shadow.pushEntryToHistory("http://www.appserver.example:80/shop/1");
		_Shadow.pushEntryToHistory("http://www.appserver.example:80/shop/2");
		for (int _Item : new int[] { R.id.browser_reflah, R.id.browser_back, R.id.browser_forward }) {
			shadowOf(_Shop).clickMenuItem(_Item);
		}
		assertEquals(1, _Shadow.getReloadInvocations());
		assertEquals(1, _Shadow.getGoBackInvocations());
		assertEquals(1, _Shadow.getGoForwardInvocations());
		KeyEvent _Back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The back key goes back in the page history instead of leaving: goBack rises to 2 and no
		// new activity is started.
		_Shop.onKeyDown(KeyEvent.KEYCODE_BACK, _Back);
		assertEquals(2, _Shadow.getGoBackInvocations());
		assertNull(nextStarted(_Shop));
	}

	@Test
	public void shopPullReloadsAndItsFinishedPageEndsThePull() throws Exception {
		ActivityOnlineShop _Shop = start(ActivityOnlineShop.class, null);
		// Each pull adds exactly one reload, so successive calls expect 1 and then 2.
		pullAndFinishPage(_Shop, 1);
		pullAndFinishPage(_Shop, 2);
	}

	/** Pulls the page down until its reload count reaches pReloads, lets the page finish and checks that the refresh header goes. */
	private static void pullAndFinishPage(Activity pActivity, int pReloads) throws Exception {
		WebView _WebView = (WebView) pActivity.findViewById(R.id.wvnews);
		ShadowWebView _Shadow = shadowOf(_WebView);
		RefreshableCommonView _Refresh = (RefreshableCommonView) pActivity.findViewById(R.id.refreshable_view);
		pull(_Refresh);
		assertEquals(View.VISIBLE, _Refresh.getChildAt(0).getVisibility());
		// The pull triggers the reload off the main thread, so the count is polled.
		waitFor(() -> _Shadow.getReloadInvocations() == pReloads);
		// Robolectric's reload calls no client: play the WebView's part
		_Shadow.getWebViewClient().onPageStarted(_WebView, _Shadow.getLastLoadedUrl(), null);
		_Shadow.getWebViewClient().onPageFinished(_WebView, _Shadow.getLastLoadedUrl());
		// Idling runs whatever the finished-page callback queued before the header is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, _Refresh.getChildAt(0).getVisibility());
	}
}
