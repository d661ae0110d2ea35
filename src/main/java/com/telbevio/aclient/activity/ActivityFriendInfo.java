/*
 * Shows another user's profile as a list fetched from the server, refreshed on every resume and on
 * pull-down. RPCwork() runs off the UI thread. It has RPCBase confirm the login, requests the info
 * for the phone passed in the starting Intent, and posts the parsed list or a failure code to
 * myHandler. The handler then swaps the adapter's data on the UI thread. The adapter starts with
 * one placeholder row until the first reply arrives.
 */
package com.telbevio.aclient.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telbevio.aclient.R;
import com.telbevio.aclient.RPCServer.RPCBase;
import com.telbevio.aclient.adapter.AdapterFriendInfo;
import com.telbevio.aclient.base.ActivityBase;
import com.telbevio.aclient.customView.CircleImageView;
import com.telbevio.aclient.customView.RefreshableCommonView;
import com.telbevio.aclient.networkBeans.NameValueBean;
import com.telbevio.aclient.util.Configures;
import com.telbevio.aclient.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ActivityFriendInfo extends ActivityBase {
	ListView mListView;
	RefreshableCommonView mRefreshableCommonView;
	CircleImageView mCircleImageView;
	String phoneWho;
	Button catBtn;
	AdapterFriendInfo mAdapterFriendInfo;

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// what is either MSG_SUCCESS, with msg.obj holding the new rows, or MSG_FAIL with no
			// payload; only RPCwork sends them.
			switch (msg.what) {
			case Configures.MSG_SUCCESS:
				// 注入新的数据给listview
				mAdapterFriendInfo.reLoadData((List<Object>) msg.obj);
				mAdapterFriendInfo.notifyDataSetChanged();
				break;
			case Configures.MSG_FAIL:
				Toast.makeText(ActivityFriendInfo.this, "获取失败！",
						Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_info);
		InitVariable();
		InitView();
		setListeners();
		// 获得本class的数据
		Intent _intent = getIntent();
		// phoneWho is set here after setListeners, but the first fetch runs from onResume, which
		// follows onCreate, so the value is in place by then.
		phoneWho = _intent.getStringExtra("phone");
	}

	private void InitVariable() {
		ArrayList<Object> _List = new ArrayList<Object>();
		_List.add("暂无数据，请下拉刷新");
		mAdapterFriendInfo = new AdapterFriendInfo(this, _List);
	}

	private void InitView() {
		mRefreshableCommonView = (RefreshableCommonView) findViewById(R.id.refreshable_view);
		mListView = (ListView) findViewById(R.id.lvme);
		mListView.setAdapter(mAdapterFriendInfo);
		mRefreshableCommonView.setBody(mListView);
		// 头像 签名
		mCircleImageView = (CircleImageView) findViewById(R.id.profile_image);

		// 底部按钮
		catBtn = (Button) findViewById(R.id.btnMessage);
	}

	@Override
	protected void onResume() {

		super.onResume();
		// 拉取信息
		new Thread(new Runnable() {

			@Override
			public void run() {
				RPCwork();
			}
		}).start();
	}

	private void setListeners() {
		mRefreshableCommonView
				.setOnRefreshListener(new RefreshableCommonView.PullToRefreshListener() {

					@Override
					public void onRefresh() {
						RPCwork();
					}
				});

		catBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(ActivityFriendInfo.this, "暂未开放",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void RPCwork() {
		RPCBase rpcBase = new RPCBase(this);
		rpcBase.setFinishSelfListener(new RPCBase.FinishSelfListener() {
			@Override
			public void finish() {
				ActivityFriendInfo.this.finish();
			}
		});
		// prepare() blocks until the login check ends. If it sends the user to LoginActivity, this
		// activity is finished, yet the request below still runs.
		rpcBase.prepare();
		// RPCfunction start
		try {
			List<NameValuePair> parm = new ArrayList<NameValuePair>();
			parm.add(new NameValueBean("phone", phoneWho));
			String _strings = new NetworkUtil().executeRequest(
					"/android/androidRequestgetFriendInfo.action", parm);
			_strings = _strings.trim();
			Message _mMessage = null;
			// A reply starting with '[' is parsed as a JSON array of strings. An empty reply
			// throws at charAt(0) and goes to the catch, so no message is sent.
			if (_strings != null && _strings.charAt(0) == '[') {
				List<String> _list = JSON.parseObject(_strings,
						new TypeReference<List<String>>() {
						});
				// 去掉照片一项
				for (String string : _list) {
					if (string.contains("照片")) {
						// The break right after the removal means the for-each iterator never
						// advances over the changed list. Only the first row containing the text
						// is dropped.
						_list.remove(string);
						break;
					}
				}

				// Copied into a List<Object> because the handler casts msg.obj to that type for
				// reLoadData.
				List<Object> _listO = new ArrayList<Object>(_list);

				// 传递handler，在 UI 线程换上新数据
				_mMessage = myHandler.obtainMessage(Configures.MSG_SUCCESS, _listO);
				myHandler.sendMessage(_mMessage);

			} else {
				// 失败也要finish下拉框
				_mMessage = myHandler.obtainMessage(Configures.MSG_FAIL);
				myHandler.sendMessage(_mMessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.toString());
		} finally {
			// Runs on every path, including exceptions, so the pull-down indicator always stops.
			mRefreshableCommonView.finishRefreshing();
		}
		// RPCfunction end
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
