/*
 * Hosts an in-app shop web page with pull-to-refresh and browser-style back, forward and reload.
 * UI work goes through myHandler, exposed by getHandler(); its message codes reuse the menu item
 * ids plus MSG_page_finished. BindData() must run before setListeners(), since it looks up the
 * WebView and refresh view that setListeners() wires, and it also starts the page load.
 * MyWebViewClient shows a progress dialog while a page loads and posts MSG_page_finished when it
 * ends, which stops the pull-down indicator.
 */
package com.telbevio.aclient.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telbevio.aclient.R;
import com.telbevio.aclient.customView.RefreshableCommonView;
import com.telbevio.aclient.interfc.CatchHandler;
import com.telbevio.aclient.util.Configures;

public class ActivityOnlineShop extends Activity implements CatchHandler {
	RefreshableCommonView mRefreshableCommonView;

	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The menu ids double as message codes, so code holding only the handler can request
			// the same actions as onOptionsItemSelected.
			if (msg.what == R.id.browser_reflah) {
				mWebView.reload();
			}

			if (msg.what == R.id.browser_back) {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				}
			}

			if (msg.what == R.id.browser_forward) {
				if (mWebView.canGoForward()) {
					mWebView.goForward();
				}
			}
			// Sent by MyWebViewClient.onPageFinished; this is the only place the refresh indicator
			// is stopped.
			if (msg.what == Configures.MSG_page_finished) {
				mRefreshableCommonView.finishRefreshing();
			}

		}

	};
	WebView mWebView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		getOverflowMenu();
		InitVariable();
		InitView();
		BindData();
		setListeners();
	}

	private void setListeners() {
		mRefreshableCommonView
				.setOnRefreshListener(new RefreshableCommonView.PullToRefreshListener() {

					@Override
					public void onRefresh() {
						// 发送指令在主线程为mWebView重新加载
						Message msg = myHandler.obtainMessage(R.id.browser_reflah); 
						myHandler.sendMessage(msg); 
					}
				});
		// Replaces the plain WebViewClient set in BindData with the one that shows the progress
		// dialog and signals when a page has finished.
		mWebView.setWebViewClient(new MyWebViewClient());
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void BindData() {
		// mWebView is null until this line; setListeners and the handler use it afterwards.
		mWebView = (WebView) findViewById(R.id.wvnews);
		mWebView.setWebViewClient(new WebViewClient());
		mRefreshableCommonView = (RefreshableCommonView) findViewById(R.id.refreshable_view);

		mWebView.loadUrl("http://www.appserver.example:80//shop/indexActionJDinvate.action");
		WebSettings _webSettings = mWebView.getSettings();

		_webSettings.setJavaScriptEnabled(true);
		_webSettings.setUseWideViewPort(true);
		_webSettings.setBuiltInZoomControls(true);// 设置出现缩放工具
		_webSettings.setSupportZoom(true);// 设置使支持缩放
	}

	private void InitView() {
	}

	private void InitVariable() {
	}

	private void getOverflowMenu() {
	}

	@Override
	public Handler getHandler() {
		return myHandler;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.browser, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.browser_reflah:
			mWebView.reload();
			break;
		case R.id.browser_back:
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			}
			break;
		case R.id.browser_forward:
			if (mWebView.canGoForward()) {
				mWebView.goForward();
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled;

		// Back first steps through the page history; only when no history is left does the key
		// reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;

	}

	class MyWebViewClient extends WebViewClient {
		Dialog pd = null;

		public MyWebViewClient() {
			// One dialog is built per client and reused for every page load.
			pd = new Dialog(ActivityOnlineShop.this, R.style.dialog) {
				@Override
				protected void onCreate(Bundle savedInstanceState) {
					super.onCreate(savedInstanceState);
					setContentView(R.layout.circular_progress);
				}
			};
		}

		@Override
		public void onPageStarted(final WebView view, final String url,
				final Bitmap favicon) {

			pd.show();
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(final WebView view, final String url) {

			pd.dismiss();
			Message message = myHandler.obtainMessage(Configures.MSG_page_finished);
			myHandler.sendMessage(message);
			super.onPageFinished(view, url);
		}

	}

}
