/*
 * Shows the article list page for articleType=3 in a WebView inside a pull-to-refresh view, and
 * sends a phoneUser cookie built from the saved login info. onCreate must run InitView first,
 * because it builds the spinner dialog that the page callbacks use. BindData then finds both views
 * and starts the load, and setListeners comes last because it attaches to those views. Refresh,
 * back and forward requests all go through myHandler, which getHandler exposes through
 * CatchHandler, so holders of the handler drive the WebView on the thread that created it.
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
import android.view.ViewConfiguration;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telbevio.aclient.R;
import com.telbevio.aclient.customView.RefreshableCommonView;
import com.telbevio.aclient.interfc.CatchHandler;
import com.telbevio.aclient.util.Configures;
import com.telbevio.aclient.util.SharePreferenceUtil;

import java.lang.reflect.Field;

public class MeActivity extends Activity implements CatchHandler{

	
    RefreshableCommonView mRefreshableCommonView; 
    SharePreferenceUtil sp ; 
    @SuppressLint("HandlerLeak")
    public Handler myHandler = new Handler() {
		// Each what code is checked on its own. browser_reflah reloads, browser_back and
		// browser_forward move only when the history allows it, and MSG_page_finished stops the
		// pull-to-refresh animation. Any other code does nothing.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == R.id.browser_reflah) {
				
				mWebView.reload();
			}
			if (msg.what == R.id.browser_back) {
				if(mWebView.canGoBack()){
					mWebView.goBack();
				}
			}
			if (msg.what == R.id.browser_forward) {
				if(mWebView.canGoForward()){
					mWebView.goForward();
				}
			}
			if(msg.what == Configures.MSG_page_finished){
				mRefreshableCommonView.finishRefreshing();
			}
			
		}
	};
	WebView mWebView = null;
	 Dialog pd = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		
		sp = new SharePreferenceUtil(MeActivity.this, Configures.SAVE_USER);
		getOverflowMenu();
		InitVariable();
		InitView();
		BindData();
		setListeners();
	}

	private void setListeners() {
		// A pull posts browser_reflah rather than reloading directly, so pulls and outside
		// requests share one path.
		mRefreshableCommonView.setOnRefreshListener(new RefreshableCommonView.PullToRefreshListener() {  
            public void onRefresh() {  
            	Message message=myHandler.obtainMessage(R.id.browser_reflah);
            	myHandler.sendMessage(message);
            }  
        }); 
		// Replaces the plain client set in BindData. Each page start shows the spinner and each
		// finish hides it, then posts the message that ends the refresh indicator.
		mWebView.setWebViewClient(new WebViewClient(){
	           @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            	pd.show();
            	super.onPageStarted(view, url, favicon);
            }
	           @Override
            public void onPageFinished(WebView view, String url) {
            	pd.dismiss();
            	Message message=myHandler.obtainMessage(Configures.MSG_page_finished);
            	myHandler.sendMessage(message);
            	mWebView.requestFocus();
            	mWebView.requestFocusFromTouch();
                super.onPageFinished(view, url);
            }
        });
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void BindData() {
		mWebView = (WebView)findViewById(R.id.wvnews);
		mWebView.setWebViewClient(new WebViewClient());
		
		mRefreshableCommonView = (RefreshableCommonView)findViewById(R.id.refreshable_view);
		mWebView.requestFocus();
		mWebView.requestFocusFromTouch();
		
		
		// createInstance must come before the CookieSyncManager.getInstance call below, which
		// throws until it has run.
		CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(MeActivity.this);
		cookieSyncManager.sync();
		android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
		// Element 0 of the login info is what WelcomeActivity reads as the user name. The cookie
		// is set on the portal root before loadUrl, so that request carries it.
		cookieManager.setCookie("https://www.news-portal.example/", "phoneUser="+sp.getUserLoginInfo()[0]+"; Secure");
		System.out.println("phoneUser="+sp.getUserLoginInfo()[0]);
		CookieSyncManager.getInstance().sync();

		mWebView.loadUrl("https://www.news-portal.example//android/articlegetPagebean.action?articleType=3");
		mWebView.getSettings().setJavaScriptEnabled(true); 
	}

	private void InitView() {

	     pd = new Dialog(this, R.style.dialog){
	    	@Override
	    	protected void onCreate(Bundle savedInstanceState) {
	    		super.onCreate(savedInstanceState);
	    		setContentView(R.layout.circular_progress);
	    	}
	     };

	}

	private void InitVariable() {

	}
	
    @Override
	protected void onResume() {
    	// Requires a MainActivity parent. Whenever this screen resumes and the parent's cached
    	// menu exists, that menu is cleared and refilled from R.menu.browser.
    	if(((MainActivity) getParent()).myMenu!=null){
    		((MainActivity) getParent()).myMenu.clear();
    		getParent().getMenuInflater().inflate(R.menu.browser, ((MainActivity) getParent()).myMenu);
    	}
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		mWebView.stopLoading();
		pd.dismiss();
		super.onDestroy();
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean handled=true;
    	// Back steps through the page history first. With no history left, the task is sent to the
    	// background rather than this activity being finished, and false is returned.
    	if ((keyCode == KeyEvent.KEYCODE_BACK)){
    		if(mWebView.canGoBack()){
    			mWebView.goBack();
    		}else{
    			moveTaskToBack(true);
    			handled=false;
    		}
    		
    	}else{
    		handled= super.onKeyDown(keyCode, event);
    	}
    	return handled;
    }
	// Forces the overflow menu to show even on devices with a hardware menu key
	private void getOverflowMenu() {  
	     try {  
	        ViewConfiguration config = ViewConfiguration.get(this);  
	        // If the private field is absent, getDeclaredField throws and the catch only logs it,
	        // so the menu behaviour stays as the device reports it.
	        Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");  
	        if(menuKeyField != null) {  
	            menuKeyField.setAccessible(true);  
	            menuKeyField.setBoolean(config, false);  
	        }  
	     } catch (Exception e) {  
	         e.printStackTrace();  
	     }  
	}  
	@Override
	public Handler getHandler() {
		return myHandler;
	}
}
