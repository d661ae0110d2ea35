package com.telbevio.aclient.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telbevio.aclient.R;
import com.telbevio.aclient.activity.changePassword.CheckPhoneActivity;
import com.telbevio.aclient.activity.register.RegisterActivity;
import com.telbevio.aclient.base.ActivityBase;
import com.telbevio.aclient.networkBeans.LoginDataBean;
import com.telbevio.aclient.networkBeans.NameValueBean;
import com.telbevio.aclient.util.Configures;
import com.telbevio.aclient.util.NetworkUtil;
import com.telbevio.aclient.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 登录：成功后保存手机号和密码并进入主界面；也通往注册和找回密码
 */
public class LoginActivity extends ActivityBase implements View.OnClickListener {
	private EditText mPhone;
	private EditText mPassword;
	private Button mBtnLogin;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mBtnLogin.setEnabled(true);
			if (msg.what == Configures.MSG_SUCCESS) {
				String[] _Login = (String[]) msg.obj;
				new SharePreferenceUtil(LoginActivity.this, Configures.SAVE_USER).setUserLoginInfo(_Login[0], _Login[1]);
				openActivity(MainActivity.class);
				finish();
			} else {
				Toast.makeText(LoginActivity.this, "登录失败，请检查手机号和密码", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mPhone = (EditText) findViewById(R.id.etphone);
		mPassword = (EditText) findViewById(R.id.etpassword);
		mBtnLogin = (Button) findViewById(R.id.btnlogin);
		mBtnLogin.setOnClickListener(this);
		findViewById(R.id.btnregister).setOnClickListener(this);
		findViewById(R.id.btnforget).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnlogin:
			login();
			break;
		case R.id.btnregister:
			openActivity(RegisterActivity.class);
			break;
		case R.id.btnforget:
			openActivity(CheckPhoneActivity.class);
			break;
		default:
			break;
		}
	}

	private void login() {
		final String _Phone = mPhone.getText().toString().trim();
		final String _Password = mPassword.getText().toString();
		mBtnLogin.setEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> _Params = new ArrayList<NameValuePair>();
				_Params.add(new NameValueBean("LoginDataBean", JSON.toJSONString(new LoginDataBean(_Password, _Phone))));
				Message _Message = mHandler.obtainMessage(Configures.MSG_FAIL);
				try {
					String _Result = new NetworkUtil().executeRequest("/android/androidRequestlogin.action", _Params);
					if ("true".equals(_Result.trim())) {
						_Message = mHandler.obtainMessage(Configures.MSG_SUCCESS, new String[] { _Phone, _Password });
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.sendMessage(_Message);
			}
		}).start();
	}
}
