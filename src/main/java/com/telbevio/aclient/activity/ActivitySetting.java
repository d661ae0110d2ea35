/*
 * Settings screen with three rows: log out, open the version screen, and edit the stored SMS
 * setting. All state lives in the SAVE_USER preferences through SharePreferenceUtil. After
 * confirmation, logging out empties the saved login info, returns MainToSetting as the result code
 * and closes this screen. The SMS dialog shows the saved text and writes back what is in the box
 * when its confirm button is pressed.
 */
package com.telbevio.aclient.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.telbevio.aclient.R;
import com.telbevio.aclient.base.ActivityBase;
import com.telbevio.aclient.util.Configures;
import com.telbevio.aclient.util.SharePreferenceUtil;

public class ActivitySetting extends ActivityBase {

	private RelativeLayout exitRelative;
	private RelativeLayout versionRelative;
	private RelativeLayout SMSRelative;

	private SharePreferenceUtil mPreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		initView();
		setListeners();
	}

	private void initView() {
		// Created here so the SMS dialog can read and write the setting; logout builds its own
		// instance on the same SAVE_USER store.
		mPreferenceUtil = new SharePreferenceUtil(this, Configures.SAVE_USER);

		exitRelative = (RelativeLayout) findViewById(R.id.rlexit);
		versionRelative = (RelativeLayout) findViewById(R.id.rlversion);
		SMSRelative = (RelativeLayout) findViewById(R.id.rlSMS);
	}

	private void setListeners() {

		// 退出登陆，用户信息保存中的内容清空
		exitRelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowAlertDialog(getResources().getString(
						R.string.dialog_title_warning), getResources()
						.getString(R.string.dialog_title_exit),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Runs only from the confirmation dialog's listener, so a plain
								// click on the row changes nothing yet.
								SharePreferenceUtil util = new SharePreferenceUtil(
										ActivitySetting.this, Configures.SAVE_USER);
								util.EmptyUserLoginInfo();
								// The result code lets the calling activity react to the logout
								// once this screen closes.
								setResult(Configures.MainToSetting);

								finish();
							}
						});
			}
		});
		// 跳转ActivityVersion 显示版本信息
		versionRelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(ActivityVersion.class);
			}
		});
		// 弹出短信设置对话框
		SMSRelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View _viewView = getLayoutInflater().inflate(
						R.layout.dialog_setting_sms, null);

				final EditText _editText = (EditText) _viewView
						.findViewById(R.id.etSMSSetting);

				// Pre-filled with the stored value so the user edits it rather than retyping it.
				_editText.setText(mPreferenceUtil.GetSMSsetting());

				AlertDialog.Builder _bBuilder = new AlertDialog.Builder(
						ActivitySetting.this);
				_bBuilder
						.setTitle(
								ActivitySetting.this.getResources().getString(
										R.string.tvSMS))
						.setView(_viewView)
						.setNegativeButton(R.string.buttonTextcancle, null)
						.setNeutralButton(R.string.buttonTextsure,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// Saved only from the neutral button. Cancel has no
										// listener and just closes the dialog without writing.
										mPreferenceUtil
												.SetSMSsetting(_editText
														.getText().toString());
									}
								}).show();

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.back, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_goback:
			// Go Back
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);

	}
}
