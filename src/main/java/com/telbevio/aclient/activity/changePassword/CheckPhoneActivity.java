/*
 * The first step of password recovery. It checks an 11-digit phone number, posts it from a worker
 * thread and handles the reply on the UI thread through mHandler. A "true" reply opens
 * GetCodeCheckActivity with the number under request code 1005. When that chain returns result
 * 1005, this screen finishes too. The button is disabled while a request is pending and is enabled
 * again after every outcome.
 */
package com.telbevio.aclient.activity.changePassword;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.telbevio.aclient.R;
import com.telbevio.aclient.networkBeans.NameValueBean;
import com.telbevio.aclient.util.NetworkUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class CheckPhoneActivity extends Activity implements OnClickListener,OnEditorActionListener {
	private Button				changeCode;
	private EditText				inputPhoneNum;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_phone);
		initView();
	}
	@SuppressLint("NewApi")
	private void initView()
	{
		ActionBar actionBar=this.getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		inputPhoneNum=(EditText) findViewById(R.id.inputPhoneNum);
		changeCode=(Button) findViewById(R.id.changeCode_btn);
		changeCode.setOnClickListener(this);
		inputPhoneNum.setOnEditorActionListener(this);
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.changeCode_btn:
			// The number is captured as a final local so the worker thread sends the value it had
			// at the click.
			final String phone = inputPhoneNum.getText().toString();
			// The button is disabled before the format check. The invalid-format branch, the catch
			// block and handleMessage each enable it again.
			changeCode.setEnabled(false);
			if(inputPhoneOK()){
				new Thread(new Runnable() {
					@Override
					public void run()
					{
						final List<NameValuePair> list = new ArrayList<NameValuePair>();
						list.add(new NameValueBean("phone", phone));
						try
						{
							NetworkUtil requestUtil = new NetworkUtil();
							String respond =requestUtil.executeRequest("/android/androidRequestfindPwdByPhone.action",list);
							// An empty reply goes to the catch block. There the button is only
							// enabled again, with no toast.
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
									changeCode.setEnabled(true);
								}
							});
							e.printStackTrace();
						}
					}
				}).start();
			}else{
				Toast.makeText(CheckPhoneActivity.this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
				changeCode.setEnabled(true);
			}
			break;
		default:
			break;
		}
	}
	
	private boolean inputPhoneOK(){
		// matches() must cover the whole string. "12345678901" passes, while ten digits, a leading
		// "+" or spaces all fail.
		return inputPhoneNum.getText().toString().matches("[0-9]{11}");
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// Returning false leaves the editor action unconsumed, so the keyboard's default handling
		// still runs.
		return false;
	}
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if(msg.what==10001){
				Bundle data = msg.getData();
				if("true".equals(data.getString("code").trim())){
					//发送短信成功。进行验证码跳转界面
					Intent intent = new Intent();
					// The number is read from the field again when the reply arrives.
					// GetCodeCheckActivity reads it back from the "phoneNum" extra in initData.
					intent.putExtra("phoneNum", inputPhoneNum.getText().toString());
					intent.setClass(CheckPhoneActivity.this, GetCodeCheckActivity.class);
					startActivityForResult(intent, 1005);
				}else if("userNotExist".equals(data.getString("code").trim())){
					Toast.makeText(CheckPhoneActivity.this, "输入的手机不存在", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(CheckPhoneActivity.this, "服务器错误！", Toast.LENGTH_LONG).show();
				}
				// The button is enabled even after the next screen starts, so coming back with
				// Back allows sending again.
				changeCode.setEnabled(true);
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked. 1005 means the password was changed further down, so
		// this screen closes. Back, which gives RESULT_CANCELED, leaves it open.
		switch (resultCode)
		{
			case 1005:
				finish();
				break;
	
			default:
				break;
		}
	}
}
