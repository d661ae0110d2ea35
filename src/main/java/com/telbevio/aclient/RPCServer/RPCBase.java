/*
 * Checks the network and confirms that the saved user is still logged in before an activity makes
 * server calls. prepare() runs networkCheck() and then loginAuto(). loginAuto() asks the server
 * about the saved phone and, if the reply is not "true", falls back to login() with the stored
 * entries. Any path that gives up calls goLoginActivity(), which lets the caller finish itself
 * through FinishSelfListener, so the listener must be set before prepare(). prepared becomes true
 * only on a "true" reply.
 */
package com.telbevio.aclient.RPCServer;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.telbevio.aclient.activity.LoginActivity;
import com.telbevio.aclient.networkBeans.LoginDataBean;
import com.telbevio.aclient.networkBeans.NameValueBean;
import com.telbevio.aclient.util.Configures;
import com.telbevio.aclient.util.NetworkUtil;
import com.telbevio.aclient.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class RPCBase {
	protected Context mContext;
	// 网络包登陆检查
	protected Boolean prepared;
	// 登陆信息保存
	private SharePreferenceUtil util;
	// 未登陆的时候，网络调用应该结束自己所在Activity
	private FinishSelfListener mFinishSelfListener;

	public interface FinishSelfListener {
		public void finish();
	}

	public RPCBase(Context pContext) {
		mContext = pContext;
		util = new SharePreferenceUtil(mContext, Configures.SAVE_USER);
		prepared = false;
	}

	public void prepare() {
		networkCheck();
		loginAuto();

	}

	// 自动登陆
	private void loginAuto() {
		// Index 0 of the stored login info is the phone. The value "empty" means no user is saved,
		// so the login screen opens without any request.
		String userPhone = util.getUserLoginInfo()[0];
		if (userPhone.equals("empty")) {
			goLoginActivity();
		} else {

			List<NameValuePair> parm = new ArrayList<NameValuePair>();
			parm.add(new NameValueBean("userPhone", userPhone));
			try {
				// 服务器确认用户仍处于登陆状态，否则重新登陆
				if ("true"
						.equals(new NetworkUtil().executeRequest(
								"/android/androidRequesttestUser.action", parm).trim())) {
					prepared = true;
				} else {
					login();
				}
			} catch (Exception e) {
				// A failed request only prints the trace: prepared stays false and no login screen
				// opens.
				e.printStackTrace();
			}

		}

	}

	// 正常登陆
	private void login() {
		String entityData = JSON.toJSONString(new LoginDataBean(util
				.getUserLoginInfo()[1], util.getUserLoginInfo()[0]));
		
		// setEntity
		List<NameValuePair> parm = new ArrayList<NameValuePair>();
		parm.add(new NameValueBean("LoginDataBean", entityData));
		try {
			if ("true"
					.equals(new NetworkUtil().executeRequest(
							"/android/androidRequestlogin.action", parm).trim())) {
				prepared = true;
			} else {
				goLoginActivity();
			}
		} catch (Exception e) {

		}
	}

	public void setFinishSelfListener(FinishSelfListener pFinishSelfListener) {
		mFinishSelfListener = pFinishSelfListener;
	}

	// 网络检查
	private void networkCheck() {
		// This only shows a toast, and prepare() still goes on to loginAuto().
		if (!NetworkUtil.isNetworkAvailable(mContext)) {
			NetworkUtil.toast(mContext);
		}
	}

	private void goLoginActivity() {
		if (mFinishSelfListener != null) {
			mFinishSelfListener.finish();
		}
		Intent intent = new Intent();
		intent.setClass(mContext, LoginActivity.class);
		mContext.startActivity(intent);
	}

}
