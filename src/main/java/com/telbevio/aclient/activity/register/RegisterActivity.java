/*
 * Handles the first step of sign-up. It checks the phone, inviter and password fields on the
 * device, then a worker thread posts them to the server as one JSON RegisterDataBean. The reply
 * reaches handler on the UI thread. "true" opens GetCodeActivity with request code 1, and any
 * other text is mapped to a toast. When GetCodeActivity returns result 12, this screen finishes as
 * well. canCheck is shared with the worker and limits the screen to one request at a time.
 */
package com.telbevio.aclient.activity.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telbevio.aclient.R;
import com.telbevio.aclient.activity.LoginActivity;
import com.telbevio.aclient.networkBeans.NameValueBean;
import com.telbevio.aclient.networkBeans.RegisterDataBean;
import com.telbevio.aclient.util.Configures;
import com.telbevio.aclient.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class RegisterActivity extends Activity implements OnClickListener{
	private EditText    mPhone;
	private EditText    mUpUser;
	private EditText    mPassword;
	private EditText    mRepassword;
	private Button      mBtnGetCode;
	private Button      mBtnLogin;
	private volatile boolean canCheck;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what==Configures.MSG_REGISTER_INFO) {
				// arg1 is 1 only when the server answered "true". Failures carry 0,0 and put the
				// trimmed reply text in the bundle.
				if(msg.arg1==1){
					Intent intent = new Intent();
					intent.setClass(RegisterActivity.this, GetCodeActivity.class);
					// The phone number is read from the field when the reply arrives, not when the
					// request was sent.
					intent.putExtra("phoneNum", mPhone.getText().toString());
					RegisterActivity.this.startActivityForResult(intent, 1);
				}else{
					if(msg.arg2==0){
						String msg_return = msg.getData().getString("msg_return"); 
						// These are the known reply texts. Any other text, including an empty
						// reply, gets the generic message.
						if(msg_return.equals("parentNotExist")){
							showMsg(R.string.regist_info_parentNotExist);
						}else if(msg_return.equals("phoneNUMExist")){
							showMsg(R.string.regist_info_phoneNUMExist);
						}else if(msg_return.equals("parentNotHavaThis")){
							showMsg(R.string.regist_info_parentNotHavaThis);
						}else{
							showMsg(R.string.regist_info_other);
						}
					}
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initView();
		canCheck = true;
	}
	
	/**
	 * Looks up the string resource first, then shows it as a short toast.
	 */
	private void showMsg(int pRes){
		Toast.makeText(this, this.getResources().getString(pRes), Toast.LENGTH_SHORT).show();
	}
	
	//初始化组件
	private void initView(){
		mPhone = (EditText) findViewById(R.id.inputPhone);
		mUpUser = (EditText) findViewById(R.id.inputupuser);
		mPassword = (EditText) findViewById(R.id.inputpswone);
		mRepassword = (EditText) findViewById(R.id.inputpswtwo);
		
		mBtnGetCode = (Button) findViewById(R.id.getcode_btn);
		mBtnLogin = (Button) findViewById(R.id.goLogin_btn);	
		mBtnLogin.setOnClickListener(this);
		mBtnGetCode.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.getcode_btn:
				goCodeActivity();
				break;
			case R.id.goLogin_btn://点击已有账号。
				goLoginActivity();
				break;
			default:
				break;
		}
	}
	

	private void goCodeActivity(){
		String s = mPhone.getText().toString();	
		// matches needs the whole string to fit, so the number must be exactly eleven digits. Ten
		// digits, a space or a leading '+' all fail.
		if (s.matches("[0-9]{11}")) {
			// Checks run in the order phone, inviter, password, and only the first failure is
			// reported. isPwdValid shows its own toast.
			if (isUpUserExist()) {
				if (isPwdValid()) {
					checkUser();// 验证成功后，发送以下其它信息，进行身分的验证。
				}
			} else {
				Toast.makeText(this, "无效的邀请人号", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "请输入合法的手机号", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void checkUser() {
		Log.d("Aclient", "RegisterActivity -> checkUser begin");
		// The JSON is built from the fields on the UI thread, so the worker never reads widgets.
		// It is built even when canCheck blocks the request.
		final String str = JSON.toJSONString(new RegisterDataBean(
				mUpUser.getText().toString(), 
				mPhone.getText().toString(),
				mPassword.getText().toString()));

		// canCheck is cleared before the worker starts and set back in its finally. A second
		// tap while a request is running starts no new thread.
		if (canCheck) {
			canCheck = false;
			new Thread(new Runnable() {
				@Override
				public void run() {
					List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
					nvPairs.add(new NameValueBean("RegisterDataBean", str));
					Log.d("Aclient", "RegisterActivity -> checkUser ->Net Thread begin");

					try {
						NetworkUtil network = new NetworkUtil();
						String result = network.executeRequest("/android/androidRequestregistStepOne.action", nvPairs);
						Log.d("Aclient", "RegisterActivity -> checkUser ->Net Thread end:"+result.trim());
						// The reply is compared after trimming, so "true\n" counts as success.
						if ("true".equals(result.trim())) {
							Message tempMessage = handler.obtainMessage(Configures.MSG_REGISTER_INFO, 1, 1);
							handler.sendMessage(tempMessage);
						} else {
							Message tempMessage = handler.obtainMessage(Configures.MSG_REGISTER_INFO, 0, 0);
							Bundle _Bundle = new Bundle();
							_Bundle.putString("msg_return", result.trim());
							tempMessage.setData(_Bundle);
							handler.sendMessage(tempMessage);
						}

					} catch (Exception e) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showMsg(R.string.regist_info_other);
							}
						});
						e.printStackTrace();
					} finally {
						canCheck = true;
					}
				}
			}).start();
		}
	}


	private boolean isPwdValid() {
		boolean ret = false;

		// Length is counted in characters, so any six characters pass, including six spaces.
		if (mPassword.getText().toString().length() < 6) {
			Toast.makeText(this, "密码不少于6位", Toast.LENGTH_SHORT).show();
		}else if (mPassword.getText().toString().compareTo(mRepassword.getText().toString())!=0) {
			Toast.makeText(this, "两次输入密码不相同", Toast.LENGTH_SHORT).show();
		}else{
			ret = true;
		}
		return ret;
	}

	private boolean isUpUserExist() {
		boolean ret = false;
		String upUserString = mUpUser.getText().toString();
		// Only the length is checked, with no lookup. For example, "ab" fails and "abc" passes.
		if (upUserString.length() >= 3) {
			ret = true;
		}
		return ret;
	}

	private void goLoginActivity() {
		Intent intent = new Intent();
		intent.setClass(RegisterActivity.this, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// CLEAR_TOP clears any activities above LoginActivity if it is already in the task. finish
		// then removes this screen.
		RegisterActivity.this.startActivityForResult(intent, 0);
		finish();
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 12 is the code GetCodeActivity sets after a successful code check. requestCode is not
		// checked, so any child that returns 12 closes this screen.
		if (resultCode == 12) {
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
