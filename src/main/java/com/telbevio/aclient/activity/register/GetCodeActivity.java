/*
 * Handles the second step of sign-up. The user enters a six-character code, a worker thread posts
 * it to the server, and the reply comes back through handler on the UI thread. A reply of "true"
 * sets result 12 and closes the screen, and RegisterActivity's onActivityResult reads that result
 * as its own cue to finish. While the screen is visible, countDown reposts itself every second on
 * the same handler and closes the screen when time runs out. canCheck is shared by the click
 * listener and the worker, so only one code request runs at a time.
 */
package com.telbevio.aclient.activity.register;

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
import com.telbevio.aclient.util.Configures;
import com.telbevio.aclient.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class GetCodeActivity extends Activity {
	private TextView    inputTime;
	private Button      changeCode;
	private Button      goregister;
	private EditText    inputCode;
	/**
	 * Seconds left on the countdown. onStart resets it to 61, and only countDown lowers it, always
	 * on the UI thread.
	 */
	private int         time;
	private volatile boolean canCheck;
	private String      phoneNUM;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getcode);
		phoneNUM = getIntent().getStringExtra("phoneNum");
		initView();
		canCheck = true;
	}
	
	
	//初始化组件
	private void initView(){
		inputTime = (TextView) findViewById(R.id.inputTime);
		changeCode = (Button) findViewById(R.id.changeCode_btn);
		goregister = (Button) findViewById(R.id.goregister_btn);
		changeCode.setText(R.string.nextsix);
		changeCode.setEnabled(false);
		
		inputCode = (EditText) findViewById(R.id.inputCode);
	
		inputCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Enables the button only at exactly six characters. Five or seven characters both
				// disable it and bring back the prompt label.
				if(inputCode.getText().toString().length()==6){
					changeCode.setEnabled(true);
					changeCode.setText(R.string.next);
				}else{
					changeCode.setEnabled(false);
					changeCode.setText(R.string.nextsix);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {	
			}
		});
		changeCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// canCheck is cleared before the worker starts and set back in its finally block. A
				// second click before the reply arrives therefore starts no new request, and a
				// thrown exception still re-arms it.
				if (canCheck) {
					canCheck = false;
					// Read on the UI thread, the code as it stands at the click.
					final String code = inputCode.getText().toString();
					new Thread(new Runnable() {
						@Override
						public void run() {
							List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
							nvPairs.add(new NameValueBean("code",code));
							try {
								NetworkUtil network = new NetworkUtil();
								String result = network.executeRequest("/android/androidRequestregist.action",nvPairs);
								// An empty reply posts nothing to handler. Any non-empty reply,
								// even an error text, is sent on, and handler treats everything
								// but "true" as a wrong code.
								if (result.length()>0) {
									// The arg1 and arg2 values are not read by handler; only what
									// and the bundle matter.
									Message tempMessage = handler.obtainMessage(Configures.MSG_REGISTER_CODE,1, 1);
									Bundle _Bundle = new Bundle();
									_Bundle.putString("code",result);
									tempMessage.setData(_Bundle);
									handler.sendMessage(tempMessage);
								} 
							} catch (Exception e) {
								// A toast must be shown on the UI thread, so the failure message
								// is posted there from the worker.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(GetCodeActivity.this, R.string.regist_info_other, Toast.LENGTH_SHORT).show();
									}
								});
								e.printStackTrace();
							}finally{
								canCheck = true;
							}
						}
					}).start();
				}
			}
		});
		goregister.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(GetCodeActivity.this, RegisterActivity.class);
				// CLEAR_TOP removes any activities above RegisterActivity if it is already in the
				// task. finish then keeps this screen from staying behind it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				GetCodeActivity.this.startActivityForResult(intent, 0);
				finish();
			}
		});
		
	}
		/**
		 * Built as a field on the UI thread, so both the server reply and countDown run there. The
		 * worker thread only sends messages to it.
		 */
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what==Configures.MSG_REGISTER_CODE) {
					String result = msg.getData().getString("code");
					// The reply is trimmed first, so "true" with surrounding whitespace or a
					// newline still counts as success.
					if("true".equals(result.trim())){
						//验证码正确，注册成功
						Toast.makeText(GetCodeActivity.this, "注册成功！", Toast.LENGTH_SHORT).show();
						setResult(12);
						finish();
					}else{
						Toast.makeText(GetCodeActivity.this, "验证码输入错误！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		};

		@Override
		protected void onStart() {
			super.onStart();
			// Example: the first tick after 1 s shows 60, and the tick at about 61 s shows 0. The
			// next tick drops time to -1 and finishes the screen. Because onStart runs again when
			// the screen returns, each return restarts the count from 60.
			time = 61;
			handler.postDelayed(countDown, 1000); 
		}

		@Override
		protected void onStop() {
			// The countdown halts while the screen is hidden; onStart starts it again.
			handler.removeCallbacks(countDown);
			super.onStop();
		}

		private final Runnable countDown = new Runnable() {
			@Override
			public void run() {
				time--;
				if (time < 0) {
					changeCode.setEnabled(true);
					changeCode.setText(R.string.nextagain);
					// Running out closes this screen. The button text and enabled state are set
					// just before finish.
					finish();
				} else {
					// Html.fromHtml turns the font tag into a red span around the number of
					// seconds.
					String t_str = String.format("<font color='red'>%d</font>秒后，可重新获取验证码！", time);
					inputTime.setText(Html.fromHtml(t_str));
					handler.postDelayed(this, 1000);
				}
			}
		};
}
