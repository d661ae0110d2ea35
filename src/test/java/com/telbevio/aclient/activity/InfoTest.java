/*
 * Checks the personal and friend info screens against the BackendStandIn. A pull on the refresh
 * view fetches the rows and saves them, and a pull without a saved login opens LoginActivity. The
 * friend screen loads by its phone extra and refuses an unknown number.
 */
package com.telbevio.aclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telbevio.aclient.BackendTestBase;
import com.telbevio.aclient.R;
import com.telbevio.aclient.customView.RefreshableCommonView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class InfoTest extends BackendTestBase {

	@Test
	public void personalInfoPullLogsInFetchesAndListsItWithoutThePhotoWhichIsShown() throws Exception {
		// The saved login is what lets the pull sign in; the next test leaves it out.
		prefs().setUserLoginInfo(PHONE, PASSWORD);
		ActivityMe _Me = start(ActivityMe.class, null);
		ListAdapter _Rows = ((ListView) _Me.findViewById(R.id.lvme)).getAdapter();
		assertEquals("暂无数据，请下拉刷新", _Rows.getItem(0));
		RefreshableCommonView _Refresh = (RefreshableCommonView) _Me.findViewById(R.id.refreshable_view);
		pull(_Refresh);
		// Also waiting for the header, child 0, to be GONE makes sure the refresh has ended and
		// not just that the data arrived.
		waitFor(() -> _Rows.getCount() == 3 && _Refresh.getChildAt(0).getVisibility() == View.GONE);
		assertEquals("手机：" + PHONE, _Rows.getItem(0));
		assertEquals("生日：未填写", _Rows.getItem(1));
		assertEquals("邀请人：无", _Rows.getItem(2));
		// The photo entry is saved in the info string, although the list shows only three rows.
		assertTrue(prefs().GetMeInfoStr().contains("\"照片：" + PHONE + ".png\""));

		// A fresh instance reads the saved info and loads the photo, which is expected to decode
		// 32 pixels wide.
		ActivityMe _Again = start(ActivityMe.class, null);
		ImageView _Photo = (ImageView) _Again.findViewById(R.id.profile_image);
		waitFor(() -> ((BitmapDrawable) _Photo.getDrawable()).getBitmap().getWidth() == 32);
	}

	@Test
	public void personalInfoPullWithoutASavedLoginOpensLogin() throws Exception {
		ActivityMe _Me = start(ActivityMe.class, null);
		pull(_Me.findViewById(R.id.refreshable_view));
		// RPCBase starts it from the refresh worker, which Robolectric records on the application
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertTrue(_Me.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
				.getComponent().getClassName());
	}

	@Test
	public void friendInfoListsThatUserAndRefusesAnUnknownOne() throws Exception {
		// The friend account names PHONE as its inviter, and row 2 then shows that.
		mBackend.addUser("13900000001", "abcdef", PHONE);
		prefs().setUserLoginInfo(PHONE, PASSWORD);
		ActivityFriendInfo _Friend = start(ActivityFriendInfo.class, new Intent().putExtra("phone", "13900000001"));
		ListAdapter _Rows = ((ListView) _Friend.findViewById(R.id.lvme)).getAdapter();
		// the worker hands the rows to the UI thread, which alone changes the list
		for (int i = 0; i < 500 && !_Friend.myHandler.hasMessages(2005); i++) {
			Thread.sleep(20);
		}
		assertEquals("暂无数据，请下拉刷新", _Rows.getItem(0));
		waitFor(() -> "手机：13900000001".equals(_Rows.getItem(0)));
		assertEquals(3, _Rows.getCount());
		assertEquals("邀请人：" + PHONE, _Rows.getItem(2));
		RefreshableCommonView _Refresh = (RefreshableCommonView) _Friend.findViewById(R.id.refreshable_view);
		pull(_Refresh);
		waitFor(() -> _Refresh.getChildAt(0).getVisibility() == View.GONE);
		click(_Friend, R.id.btnMessage);
		assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());

		// This number was never added to the server.
		start(ActivityFriendInfo.class, new Intent().putExtra("phone", "13700000000"));
		waitFor(() -> "获取失败！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
