/*
 * Hosts a news WebView inside a parent MainActivity and checks for a newer app version at startup.
 * onCreate must run its steps in order: sp is created before BindData, which reads it for the user
 * cookie, and pd is built before pages load, because onPageStarted shows it. Browser commands
 * arrive as Messages on myHandler, which getHandler exposes so other code can reload the page or
 * move back and forward. Page-finished events also pass through myHandler to stop the
 * pull-to-refresh indicator. A background thread fetches version info and, when the server level
 * is higher, posts a download dialog back to the UI thread.
 */
package com.telbevio.aclient.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.telbevio.aclient.R;
import com.telbevio.aclient.base.ActivityBase;
import com.telbevio.aclient.customView.RefreshableCommonView;
import com.telbevio.aclient.interfc.CatchHandler;
import com.telbevio.aclient.networkBeans.NameValueBean;
import com.telbevio.aclient.networkBeans.VersionInfo;
import com.telbevio.aclient.util.Configures;
import com.telbevio.aclient.util.NetworkUtil;
import com.telbevio.aclient.util.SharePreferenceUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class HomeActivity extends ActivityBase implements CatchHandler{	
	RefreshableCommonView mRefreshableCommonView;
	SharePreferenceUtil sp;
	
	/**
	 * Created on the main thread, so these WebView and refresh-view calls run there whichever
	 * thread sent the message. Each what value is tested separately, and back or forward is
	 * ignored when the history does not allow it.
	 */
	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == R.id.browser_reflah)
				mWebView.reload();
			if (msg.what == R.id.browser_back && mWebView.canGoBack())
				mWebView.goBack();
			if (msg.what == R.id.browser_forward && mWebView.canGoForward())
				mWebView.goForward();
			if (msg.what == Configures.MSG_page_finished)
				mRefreshableCommonView.finishRefreshing();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		getOverflowMenu();
		InitVariable();
		InitView();
		BindData();
		setListeners();
		checkVersion();
	}
	/**
	 * 判断新版本
	 */
	private void checkVersion()
	{
		// Only the network call runs on this plain thread; the cache write and any dialog are
		// posted to the UI thread. Failures are only printed, so startup shows no error.
		Thread t = new Thread(new Runnable() {	
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new NameValueBean("client", "android"));
				try {
					String json = new NetworkUtil().executeRequest("/android/clientlevelgetVersionInfo.action", params);
					final VersionInfo versionInfo = JSON.parseObject(json, VersionInfo.class);
					// A null or empty date leaves the cache untouched and shows no prompt.
					if(versionInfo.getDate() == null ||"".equals(versionInfo.getDate()))
					{
						
					}
					else
					{
						runOnUiThread(new Runnable() {	
							@Override
							public void run() {
								sp.setVersionInfo(versionInfo);
								updateVersion();
								
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		t.start();
	}
	/**
	 * 这里弹出更新提示
	 */
	private void updateVersion()
	{
		final VersionInfo info = sp.getVersionInfo();
		// Uses the same "empty" date check and integer level comparison as the version screen.
		// Here, though, a higher server level opens a dialog, and an equal or lower level shows
		// nothing.
		if(!"empty".equals(info.getDate()))
		{
			Integer oldLevel = Integer.parseInt(Configures.level);
			Integer newLevel = Integer.parseInt(info.getLevel() );
			if(newLevel>oldLevel)
			{
				String tempshow2 = "检测的最新版本%1$s,点击确定下载最新版";
				tempshow2 = String.format(tempshow2, info.getVersion());
				// Confirming the dialog opens the version's URL through ACTION_VIEW.
				ShowAlertDialog(getResources().getString(R.string.ivversionDescription),tempshow2, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri.parse(info.getUrl());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent); 
						
					}
				});
			}
		}
	}
	/**
	 * 设置监听器
	 */
	private void setListeners()
	{
		mRefreshableCommonView.setOnRefreshListener(new RefreshableCommonView.PullToRefreshListener() {			
			@Override
			public void onRefresh() {
				// Pull-to-refresh only posts a reload. The indicator stops later, when
				// onPageFinished posts MSG_page_finished.
				Message msg=myHandler.obtainMessage(R.id.browser_reflah);
				myHandler.sendMessage(msg);
			}
		});
		// Replaces the plain client installed in BindData, so every later page load shows and
		// hides pd.
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				pd.show();
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				pd.dismiss();
				// Sent through the handler so the refresh view is finished by the same message
				// path as the browser commands.
				Message msg=myHandler.obtainMessage(Configures.MSG_page_finished);
				myHandler.sendMessage(msg);
				mWebView.requestFocus();//获取焦点
				mWebView.requestFocusFromTouch();
				super.onPageFinished(view, url);
			}
			
		});
	}
	
	WebView mWebView = null;
	
	@SuppressLint("SetJavaScriptEnabled")
	private void BindData() {
		mWebView = (WebView) findViewById(R.id.wvnews); //新闻主界面
		//设置在webview内部打开
		mWebView.setWebViewClient(new WebViewClient());
		mRefreshableCommonView = (RefreshableCommonView) findViewById(R.id.refreshable_view);
		mWebView.requestFocus();//获取焦点
		mWebView.requestFocusFromTouch();
		CookieSyncManager  mCookieSyncManager = CookieSyncManager.createInstance(this);
		mCookieSyncManager.sync();
		CookieManager mCookieManager = CookieManager.getInstance();
		// The cookie carries the first element of the stored login info. The cookie store is
		// synced before and after it is set, so the value is in place before loadUrl.
		mCookieManager.setCookie("https://www.portal.example/", "phoneUser="+sp.getUserLoginInfo()[0]+"; Secure");//设置cookie
		System.out.println("phoneUser="+sp.getUserLoginInfo()[0]);
		CookieSyncManager.getInstance().sync();
		mWebView.loadUrl("https://www.portal.example//android/articlegetPagebean.action?articleType=1");
		mWebView.getSettings().setJavaScriptEnabled(true);
	}
	
	Dialog pd = null;
	
	private void InitView() {
		// A Dialog subclass whose content is the circular progress layout. It is built once and
		// reused for every page load.
		pd = new Dialog(this, R.style.dialog) {    
		    protected void onCreate(Bundle savedInstanceState) {    
		        super.onCreate(savedInstanceState);    
		        setContentView(R.layout.circular_progress);            
		    }  
		}; 
	}
	/**
	 * 变量初始化
	 */
	private void InitVariable() {
		sp = new SharePreferenceUtil(this,Configures.SAVE_USER);
	}
	/**
	 * 初始化菜单
	 */
	@Override
	protected void onResume() {
		
		// getParent is cast to MainActivity, so this activity must be hosted as its child. The
		// shared menu is swapped to the browser menu on every resume, once the parent has built
		// myMenu.
		if(((MainActivity)getParent()).myMenu!=null)
		{//重新加载浏览器菜单
			((MainActivity)getParent()).myMenu.clear();
			getParent().getMenuInflater().inflate(R.menu.browser, ((MainActivity)getParent()).myMenu);
		}
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Stops any page load and closes the progress dialog before the activity is torn down.
		mWebView.stopLoading();
		pd.dismiss();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled=true;
		// Back walks the WebView history first. With no history left, the task is sent to the
		// background instead of finishing, and false is returned.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			if(mWebView.canGoBack())
			{
				mWebView.goBack();
			}
			else
			{
				moveTaskToBack(true);
				handled=false;
			}
		}else{
			handled=super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	@Override
	public Handler getHandler() {
		return myHandler;
	}
	/**
	 * 通过反射让系统认为没有实体菜单键，从而显示溢出菜单
	 */
	private void getOverflowMenu() {

	     try {
	        ViewConfiguration config = ViewConfiguration.get(this);
	        // If the field is absent, getDeclaredField throws; the exception is printed and the
	        // menu behaviour stays as it was.
	        Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
	        if(menuKeyField != null) {
	            menuKeyField.setAccessible(true);
	            menuKeyField.setBoolean(config, false);
	        }

	     } catch (Exception e) {
	         e.printStackTrace();
	     }
	}
}
