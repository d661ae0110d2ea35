/*
 * The last step of a password reset. It checks that the new password is long enough, sends it from
 * a worker thread and shows the server's reply as a toast through mHandler. On a "true" reply it
 * sets result 1005 and closes, and GetCodeCheckActivity passes that result on up the chain.
 */
package com.telbevio.aclient.activity.changePassword;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.telbevio.aclient.R;
import com.telbevio.aclient.networkBeans.NameValueBean;
import com.telbevio.aclient.util.NetworkUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ChangePasswordActivity extends Activity {

	private EditText						mEditText;
	private Button							mButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_phone_changepwd);
		initData();
		initView();
	}

	private void initData()
	{}
	
	private void initView(){
		mEditText=(EditText) findViewById(R.id.inputpassword);
		mButton=(Button) findViewById(R.id.changeCode_btn);
		mButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// The button is disabled first so a second tap cannot start another request. The
				// short-password branch, the catch block and handleMessage each turn it back on.
				mButton.setEnabled(false);
				final String password=mEditText.getText().toString();
				// For example, "abc12" (5 chars) gets the toast and "abc123" (6 chars) is sent.
				if(password.length()<6){
					Toast.makeText(ChangePasswordActivity.this, "密码长度过小", Toast.LENGTH_LONG).show();
					mButton.setEnabled(true);
				}
				else{
					// The network call runs off the UI thread. Results come back through mHandler
					// or runOnUiThread, because views may only be touched on the UI thread.
					new Thread(new Runnable() {
						@Override
						public void run()
						{
							final List<NameValuePair> list = new ArrayList<NameValuePair>();
							list.add(new NameValueBean("password", password));
							try
							{
								NetworkUtil requestUtil = new NetworkUtil();
								String respond =requestUtil.executeRequest("/android/androidRequestfindPwdchange.action",list);
								// An empty reply is thrown as an IOException so that it takes the
								// same toast-and-retry path as a network failure.
								if(respond.length()>0){
									Message msg = mHandler.obtainMessage(10001, 1, 1);
									Bundle data = new Bundle();
									data.putString("code", respond);
									msg.setData(data);
									mHandler.sendMessage(msg);
								}else{
									throw new IOException("empty reply");
								}
							}
							catch (Exception e)
							{
								runOnUiThread(new Runnable() {
									@Override
									public void run()
									{
										Toast.makeText(ChangePasswordActivity.this, R.string.regist_info_other, Toast.LENGTH_LONG).show();
										mButton.setEnabled(true);
									}
								});
								e.printStackTrace();
							}
						}
					}).start();
				}
			}
		});
	}
	
	/**
	 * A Handler made without a Looper binds to the thread that runs this field initializer, which
	 * is the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if(msg.what==10001){
				Bundle data = msg.getData();
				// The reply is trimmed first, so "true\n" counts as success. Any other text than
				// the three known words gets the server-error toast.
				if("true".equals(data.getString("code").trim())){
					Toast.makeText(ChangePasswordActivity.this, "修改成功，请重新登陆", Toast.LENGTH_LONG).show();
					// GetCodeCheckActivity looks for result code 1005 to close itself as well.
					setResult(1005);
					ChangePasswordActivity.this.finish();
				}else if("illegal".equals(data.getString("code").trim())){
					Toast.makeText(ChangePasswordActivity.this, "非法请求", Toast.LENGTH_LONG).show();
				}else if("notEqual".equals(data.getString("code").trim())){
					Toast.makeText(ChangePasswordActivity.this, "验证码错误", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(ChangePasswordActivity.this, "服务器错误！", Toast.LENGTH_LONG).show();
				}
				mButton.setEnabled(true);
			}
		}
	};

}
