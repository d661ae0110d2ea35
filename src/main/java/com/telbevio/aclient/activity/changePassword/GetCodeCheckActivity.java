/*
 * The middle step of recovery. It shows the phone number it was given and waits for a
 * six-character code. It then posts the code from a worker thread and handles the reply on the UI
 * thread through mHandler. While visible, it runs a one-second countdown on the same handler, and
 * the screen closes when the countdown runs out. A "true" reply opens ChangePasswordActivity for
 * request 1005, and a 1005 result from that screen is passed back to CheckPhoneActivity before
 * this one finishes.
 */
package com.telbevio.aclient.activity.changePassword;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.aclient.R;
import com.telbevio.aclient.networkBeans.NameValueBean;
import com.telbevio.aclient.util.NetworkUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class GetCodeCheckActivity extends Activity{
	private Button				mButtonChangeCode;
	private EditText				mEditTextCode;
	private TextView				mTextViewPhoneNum;
	private TextView				mTextViewNotice;
	private String				phoneNum;
	/**
	 * Seconds left in the countdown. It is written only on the UI thread, by onStart and
	 * mCountDown.
	 */
	private int					time;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_phone_code);
		// initData must run first, because initView puts phoneNum on screen.
		initData();
		initView();
	}

	private void initView()
	{
		mTextViewPhoneNum = (TextView) findViewById(R.id.tv_phonenum);
		mTextViewNotice = (TextView) findViewById(R.id.tv_shownotice);
		mTextViewPhoneNum.setText(phoneNum);
		mButtonChangeCode = (Button) findViewById(R.id.changeCode_btn);
		mEditTextCode = (EditText) findViewById(R.id.inputPhoneNum);
		mEditTextCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{}

			@Override
			public void afterTextChanged(Editable s)
			{
				// The button is enabled only at exactly six characters. Five or seven characters
				// both disable it and bring back the prompt label.
				if (mEditTextCode.getText().toString().length() == 6)
				{
					mButtonChangeCode.setEnabled(true);
					mButtonChangeCode.setText(R.string.change_psw_ok);
				}
				else
				{
					mButtonChangeCode.setEnabled(false);
					mButtonChangeCode.setText(R.string.nextsix);
				}
			}
		});
		mButtonChangeCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Disabled on click. Every reply and every failure enable it again.
				mButtonChangeCode.setEnabled(false);
				final String codeString = mEditTextCode.getText().toString();
				new Thread(new Runnable() {
					@Override
					public void run()
					{
						final List<NameValuePair> list = new ArrayList<NameValuePair>();
						list.add(new NameValueBean("code", codeString));
						try
						{
							NetworkUtil requestUtil = new NetworkUtil();
							String respond = requestUtil.executeRequest("/android/androidRequestfindPwdCheckCode.action", list);
							if (respond.length() > 0)
							{
								Message msg = mHandler.obtainMessage(10001, 1, 1);
								Bundle data = new Bundle();
								data.putString("code", respond);
								msg.setData(data);
								mHandler.sendMessage(msg);
							}
							else
							{
								// An empty reply goes to the catch block, which only enables the
								// button again, with no toast.
								throw new IOException("empty reply");
							}
						}
						catch (Exception e)
						{
							runOnUiThread(new Runnable() {
								@Override
								public void run()
								{
									mButtonChangeCode.setEnabled(true);
								}
							});
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
	}

	private void initData()
	{
		phoneNum = getIntent().getStringExtra("phoneNum");
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// 倒计时开始
		time = 120;
		mHandler.postDelayed(mCountDown, 1000);
	}

	@Override
	protected void onStop()
	{
		// The countdown halts while the screen is hidden, e.g. under ChangePasswordActivity;
		// onStart starts it again.
		mHandler.removeCallbacks(mCountDown);
		super.onStop();
	}

	private final Runnable mCountDown = new Runnable() {
		@Override
		public void run()
		{
			// Trace from 120: the first tick shows 119 and the 120th shows 0. The 121st drops to
			// -1 and finishes, about 121 seconds after onStart.
			time--;
			if (time < 0)
			{
				mButtonChangeCode.setEnabled(true);
				mButtonChangeCode.setText(R.string.nextagain);
				finish();
			}
			else
			{
				// Html.fromHtml turns the font tag into a red span around the seconds left.
				mTextViewNotice.setText(Html.fromHtml(String.format("我们已经发送验证码到你的手机，若没有收到可在<font color='red'>%d</font>秒后重新获取！", time)));
				// The runnable reposts itself each second. Only onStop's removeCallbacks or
				// reaching -1 ends the chain.
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	/**
	 * Built on the UI thread by the field initializer. This one handler both receives reply
	 * messages and runs mCountDown.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.what == 10001)
			{
				Bundle data = msg.getData();
				// The reply is trimmed first. Any word other than "true", "illegal" or "notEqual"
				// gets the server-error toast.
				if ("true".equals(data.getString("code").trim()))
				{
					// 验证码正确，跳转到修改密码界面
					Intent intent = new Intent();
					intent.setClass(GetCodeCheckActivity.this, ChangePasswordActivity.class);
					startActivityForResult(intent, 1005);
				}
				else if ("illegal".equals(data.getString("code").trim()))
				{
					Toast.makeText(GetCodeCheckActivity.this, "非法请求", Toast.LENGTH_LONG).show();
				}
				else if ("notEqual".equals(data.getString("code").trim()))
				{
					Toast.makeText(GetCodeCheckActivity.this, "验证码错误", Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(GetCodeCheckActivity.this, "服务器错误！", Toast.LENGTH_LONG).show();
				}
				mButtonChangeCode.setEnabled(true);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode)
		{
			case 1005:
				// Passing 1005 on lets CheckPhoneActivity finish too. Other results, such as Back
				// from the password screen, keep this screen open for another try.
				setResult(1005);
				finish();
				break;
	
			default:
				break;
		}
	}
}
