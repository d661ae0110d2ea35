/*
 * Shows a contact list with income figures and, when Enter is pressed in the text field, asks the
 * server to compute incomes for the typed text. onCreateView finds the views, installs the adapter
 * and then attaches the key listener, in that order because the listener and handler use the views
 * and the adapter. A worker thread sends the request and hands a parsed map to myHandler. The
 * handler writes the user's own figures into the first adapter row and the other figures into rows
 * whose phone they contain, then refreshes the list.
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
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telbevio.aclient.R;
import com.telbevio.aclient.RPCServer.RPCBase;
import com.telbevio.aclient.RPCServer.RPCInvitation;
import com.telbevio.aclient.adapter.AdapterMoniData;
import com.telbevio.aclient.networkBeans.MoniIncome;
import com.telbevio.aclient.networkBeans.NameValueBean;
import com.telbevio.aclient.util.Configures;
import com.telbevio.aclient.util.NetworkUtil;
import com.telbevio.database.model.MoniDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class MonidataOneFragment extends Fragment {

	View mainView;
	EditText mEditText;
	ListView mListView;
	/**
	 * Created in bindData. The handler reads and edits its mList directly and casts each item to
	 * MoniDataBean, so the list must hold only such beans and at least one row.
	 */
	AdapterMoniData mAdapterMoniData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false leaves attaching the view to the container to the fragment machinery.
		mainView = inflater.inflate(R.layout.fragment_monidata_one, container,
				false);
		initView();
		bindData();
		setListener();
		return mainView;
	}

	private void setListener() {
		mEditText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// One request a press: the key's down event starts it, its up event does not.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					// Read on the UI thread before the worker starts, so the request uses the text
					// as it was at the key press.
					String numString = mEditText.getText().toString();
					// The request runs on a worker thread, and its result comes back through
					// myHandler as MSG_SUCCESS (data) or MSG_FAIL (failure).
					new Thread(new Runnable() {

						@Override
						public void run() {
							RPCInvitation invitationRPC = new RPCInvitation(
									getActivity());

							// Gives the RPC a callback that finishes the host activity.
							invitationRPC
									.setFinishSelfListener(new RPCBase.FinishSelfListener() {

										@Override
										public void finish() {
											getActivity().finish();
										}
									});

							invitationRPC.prepare();
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							// The raw typed text is sent unchanged under the key "LoginDataBean".
							params.add(new NameValueBean(
									"LoginDataBean", numString));
							try {

								String result = new NetworkUtil()
										.executeRequest(
												"/center/moniDatamoniCalResult.action",
												params);
								// Only a reply containing "myIncome" is parsed. Any other reply is
								// printed and reported as MSG_FAIL, which shows a toast.
								if (result.trim().contains("myIncome")) {
									// The TypeReference keeps the generic type, so each list holds
									// MoniIncome objects rather than untyped JSON objects.
									Map<String, List<MoniIncome>> dataMap = JSON
											.parseObject(result,
													new TypeReference<Map<String, List<MoniIncome>>>() {
													});
									Message msg = myHandler.obtainMessage(
											Configures.MSG_SUCCESS, dataMap);
									myHandler.sendMessage(msg);
								} else {
									System.out.println("end" + result);
									Message msg = myHandler
											.obtainMessage(Configures.MSG_FAIL);
									myHandler.sendMessage(msg);
								}
							} catch (Exception e) {
								myHandler.sendMessage(myHandler.obtainMessage(Configures.MSG_FAIL));
							}
						}
					}).start();
				}
				// Returning false leaves the event unconsumed, so the EditText still gets its own
				// Enter handling.
				return false;
			}
		});
	}

	@SuppressWarnings("unchecked")
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Configures.MSG_SUCCESS:

				Map<String, List<MoniIncome>> dataMap = (Map<String, List<MoniIncome>>) msg.obj;

				// The myIncome list must have at least one entry, and only its first entry is
				// used.
				List<MoniIncome> myIncome = dataMap.get("myIncome");
				List<MoniIncome> MoniIncomeList = dataMap.get("MoniIncomeList");

				// The first adapter row takes the user's own name, income and team income.
				MoniDataBean bean = (MoniDataBean) mAdapterMoniData.mList.get(0);
				bean.getContact().setName(myIncome.get(0).getName());
				bean.setSelfmoney("￥" + myIncome.get(0).getIncome());
				bean.setTeammoney("￥" + myIncome.get(0).getTeamIncome());

				for (MoniIncome moniIncome : MoniIncomeList) {
					for (Object obj : mAdapterMoniData.mList) {
						bean = (MoniDataBean) obj;
						String phone = bean.getContact().getPhone();
						// For example, " +86 138 0000 1111" becomes "+8613800001111" after
						// trimming and whitespace removal, and then "13800001111" after "+86" is
						// stripped.
						phone = phone.trim().replaceAll("\\s", "")
								.replaceAll("\\+86", "");
						// Each returned entry is compared with every row. A row matched by several
						// entries keeps the figures of the last one, and the first row can be
						// overwritten here as well.
						if (moniIncome.getPhone().contains(phone)) {
							bean.setSelfmoney("￥" + moniIncome.getIncome());
							bean.setTeammoney("￥" + moniIncome.getTeamIncome());
						}
					}

				}

				// Called once after all rows are edited, so the list redraws a single time.
				mAdapterMoniData.notifyDataSetChanged();

				break;
			case Configures.MSG_FAIL:
				Toast.makeText(getActivity(), "异常", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}

	};

	private void initView() {
		mEditText = (EditText) mainView.findViewById(R.id.etinput);
		mListView = (ListView) mainView.findViewById(R.id.lvData);
	}

	private void bindData() {

		mAdapterMoniData = new AdapterMoniData(getActivity());
		mListView.setAdapter(mAdapterMoniData);

	}
}
