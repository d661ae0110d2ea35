package com.telbevio.aclient.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telbevio.aclient.util.Configures;
import com.telbevio.aclient.util.SharePreferenceUtil;

import java.util.List;

/**
 * 个人信息：保存的 MeInfo 一行一条（照片一项除外）
 */
public class AdapterMe extends AdapterFriendInfo {
	private SharePreferenceUtil mPreferenceUtil;

	public AdapterMe(Context pContext) {
		this(pContext, new SharePreferenceUtil(pContext, Configures.SAVE_USER));
	}

	private AdapterMe(Context pContext, SharePreferenceUtil pPreferenceUtil) {
		super(pContext, pPreferenceUtil.GetMeInfo());
		mPreferenceUtil = pPreferenceUtil;
	}

	/**
	 * 重新读取保存的信息，可在任意线程调用，在 UI 线程刷新列表
	 */
	@Override
	public void reLoadData() {
		final List<Object> _List = mPreferenceUtil.GetMeInfo();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				setmList(_List);
				notifyDataSetChanged();
			}
		});
	}
}
