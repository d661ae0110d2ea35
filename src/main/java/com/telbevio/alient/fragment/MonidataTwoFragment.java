/*
 * Takes three numbers typed by the user and asks the server to compute a team size and two income
 * figures. Pressing Enter in the third field reads all three fields, packs them into a
 * Monidata2Input and sends it from a worker thread as one JSON parameter. A reply containing
 * "myTeamCount" is parsed into a Monidata2Output and passed to myHandler, which fills the three
 * text views. Other replies and exceptions each end in a different toast.
 */
package com.telbevio.alient.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telbevio.aclient.R;
import com.telbevio.aclient.RPCServer.RPCBase;
import com.telbevio.aclient.RPCServer.RPCInvitation;
import com.telbevio.aclient.networkBeans.Monidata2Input;
import com.telbevio.aclient.networkBeans.Monidata2Output;
import com.telbevio.aclient.networkBeans.NameValueBean;
import com.telbevio.aclient.util.Configures;
import com.telbevio.aclient.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class MonidataTwoFragment extends Fragment {

	View mainView;
	/**
	 * Only etPeopleCos has a key listener. The other two fields are read only when Enter is
	 * pressed there.
	 */
	EditText etLevel, etPeopleNUM, etPeopleCos;
	TextView tvPeopleCount, tvSelfIncome, tvNextIncome;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_monidata_two, container,
				false);
		initView();
		bindData();
		setListener();
		return mainView;
	}

	private void initView() {
		etLevel = (EditText) mainView.findViewById(R.id.etinput1);
		etPeopleNUM = (EditText) mainView.findViewById(R.id.etinput2);
		etPeopleCos = (EditText) mainView.findViewById(R.id.etinput3);

		tvPeopleCount = (TextView) mainView.findViewById(R.id.tv_moni_two_1);
		tvSelfIncome = (TextView) mainView.findViewById(R.id.tv_moni_two_2);
		tvNextIncome = (TextView) mainView.findViewById(R.id.tv_moni_two_3);
	}

	private void bindData() {

	}

	/**
	 * Like the handler in the first fragment, this one runs on the looper of the constructing
	 * thread, so it may set the TextViews.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Configures.MSG_SUCCESS:
				Monidata2Output data = (Monidata2Output) msg.obj;
				// The count gets the suffix "人", and both income values get the prefix "￥".
				tvPeopleCount.setText(data.getMyTeamCount() + "人");
				tvSelfIncome.setText("￥" + data.getMyFanli());
				tvNextIncome.setText("￥" + data.getMyXiaxianFanli());
				break;
			case Configures.MSG_FAIL:
				// Shown for any reply that lacks "myTeamCount".
				Toast.makeText(getActivity(), "推广人数太多，无法计算", Toast.LENGTH_SHORT)
						.show();
				break;

			default:
				break;
			}
		}

	};

	private void setListener() {
		etPeopleCos.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// One request a press: the key's down event starts it, its up event does not.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					// The fields are read on the UI thread, as they stand at the press.
					final Monidata2Input inputs = new Monidata2Input();

					inputs.setTgDepth(etLevel.getText().toString());
					inputs.setTgNum(etPeopleNUM.getText().toString());
					inputs.setTgConsume(etPeopleCos.getText()
							.toString());
					new Thread(new Runnable() {

						@Override
						public void run() {
							RPCInvitation invitationRPC = new RPCInvitation(
									getActivity());

							invitationRPC
									.setFinishSelfListener(new RPCBase.FinishSelfListener() {

										@Override
										public void finish() {
											getActivity().finish();
										}
									});

							invitationRPC.prepare();

							// fastjson builds the JSON from the bean's getters, and the whole
							// object travels as a single parameter named "Monidata2Input".
							String str = JSON.toJSONString(inputs);

							List<NameValuePair> params = new ArrayList<NameValuePair>();
							params.add(new NameValueBean(
									"Monidata2Input", str));

							try {
								String result = new NetworkUtil()
										.executeRequest(
												"/center/moniDatafreedomMoniCal.action",
												params);
								// This substring check is the only test for success. A reply that
								// contains it but does not fit Monidata2Output throws inside the
								// try block.
								if (result.trim().contains("myTeamCount")) {
									Monidata2Output data = JSON
											.parseObject(result, Monidata2Output.class);
									Message msg = myHandler.obtainMessage(Configures.MSG_SUCCESS,
											data);
									myHandler.sendMessage(msg);
								} else {
									System.out.println("end" + result);
									Message msg = myHandler
											.obtainMessage(Configures.MSG_FAIL);
									myHandler.sendMessage(msg);
								}
							} catch (Exception e) {
								// Exceptions skip MSG_FAIL and post a toast of
								// R.string.regist_info_other to the handler's thread. An exception
								// and an unexpected reply therefore show different messages.
								myHandler.post(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(getActivity(), R.string.regist_info_other, Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					}).start();
				}
				// The event is not consumed, so the field keeps its normal Enter handling.
				return false;
			}
		});

	}

}
