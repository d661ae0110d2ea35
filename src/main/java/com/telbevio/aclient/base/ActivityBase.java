package com.telbevio.aclient.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.telbevio.aclient.R;

/**
 * Activity 基类：提示对话框与页面跳转
 */
public class ActivityBase extends Activity {

	/**
	 * 有监听时显示确定、取消两个按钮，确定执行监听；监听为 null 时只有一个关闭按钮
	 */
	protected void ShowAlertDialog(String pTitle, String pMessage, DialogInterface.OnClickListener pClickListener) {
		AlertDialog.Builder _Builder = new AlertDialog.Builder(this).setTitle(pTitle).setMessage(pMessage);
		if (pClickListener != null) {
			_Builder.setPositiveButton(R.string.buttonTextsure, pClickListener)
					.setNegativeButton(R.string.buttonTextcancle, null);
		} else {
			_Builder.setPositiveButton(R.string.buttonTextsure, null);
		}
		_Builder.show();
	}

	protected void openActivity(Class<?> pClass) {
		Intent _Intent = new Intent(this, pClass);
		startActivity(_Intent);
	}
}
