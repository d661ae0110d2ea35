/*
 * Splash screen that, 400 ms after each resume, either warns that the network is off or moves on
 * to the welcome image pages. Moving on fires a background auto-login with the saved credentials
 * and finishes this activity at once, so the login thread outlives it. A second background
 * request, isOnline, reports the server's answer about the stored phone as MSG_SUCCESS or MSG_FAIL
 * on mHandler.
 */
package com.telbevio.aclient.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.telbevio.aclient.R;
import com.telbevio.aclient.base.ActivityBase;
import com.telbevio.aclient.networkBeans.LoginDataBean;
import com.telbevio.aclient.networkBeans.NameValueBean;
import com.telbevio.aclient.util.Configures;
import com.telbevio.aclient.util.NetworkUtil;
import com.telbevio.aclient.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class WelcomeActivity extends ActivityBase {

	private SharePreferenceUtil util;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.welcome);

		util = new SharePreferenceUtil(WelcomeActivity.this,Configures.SAVE_USER);
		initView();
	}

	private void initView() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// This is posted on every resume, so returning from the wireless settings opened by the
		// dialog runs the network check again.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!NetworkUtil.isNetworkAvailable(WelcomeActivity.this)) {
					userNetCheck();
				}else{
					goWelcomeImageActivity();
				}
			}
		}, 400);
	}

	private void userNetCheck() {
		AlertDialog myDialog = new AlertDialog.Builder(WelcomeActivity.this).setTitle("温馨提示")
				.setMessage("亲！您的网络连接未打开哦")
				.setPositiveButton("前往打开", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
						startActivity(intent);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).create();
		// Touches outside cannot dismiss the dialog, so the user must pick a button. One opens the
		// wireless settings and the other finishes the splash.
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.show();
	}

	protected void autoLogin() {
		String username = util.getUserLoginInfo()[0];
		// A stored user name of "empty" means no saved login, and then no request is sent. The
		// JSON is built here on the calling thread, and only the network call runs on the new
		// thread.
		if (!username.equals("empty")) {
			final String loginJson = JSON.toJSONString(new LoginDataBean(util.getUserLoginInfo()[1],util.getUserLoginInfo()[0]));
			new Thread(new Runnable() {
				@Override
				public void run() {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					
					params.add(new NameValueBean("LoginDataBean", loginJson));
					
					try {
						String result = new NetworkUtil().executeRequest("/android/androidRequestlogin.action",params);
						// Trimming keeps surrounding whitespace or a newline from breaking the
						// match on "true".
						result = result.trim();
						if ("true".equals(result)) {

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
			}
	}

	protected void isOnline() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new NameValueBean("userPhone", util.getUserLoginInfo()[0]));
				try {
					String result = new NetworkUtil().executeRequest("/android/androidRequesttestUser.action",params);
					result = result.trim();
					if ("true".equals(result)) {
						// arg1 is 2 on both outcomes, while arg2 is 1 for success and 0 for
						// failure. sendMessage hands the result from this worker thread to the
						// handler's thread.
						Message msgMessage = mHandler.obtainMessage(Configures.MSG_SUCCESS, 2, 1);
						mHandler.sendMessage(msgMessage);
					} else {
						Message msgMessage = mHandler.obtainMessage(Configures.MSG_FAIL, 2, 0);
						mHandler.sendMessage(msgMessage);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	private void goMainActivity() {
		Intent intent = new Intent();
		intent.setClass(WelcomeActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	private void goLoginActivity() {
		Intent intent = new Intent();
		intent.setClass(WelcomeActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void goWelcomeImageActivity() {
		// Starts the login request before leaving. finish removes the splash from the back stack,
		// so Back does not return to it.
		autoLogin();
		Intent intent = new Intent();
		intent.setClass(WelcomeActivity.this, WelcomeImageActivity.class);
		startActivity(intent);
		finish();
	}

}
