package com.telbevio.aclient.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telbevio.aclient.R;
import com.telbevio.aclient.RPCServer.RPCInvitation;
import com.telbevio.aclient.adapter.AdapterContact;
import com.telbevio.aclient.base.ActivityBase;
import com.telbevio.aclient.customView.PicMessageDialog;
import com.telbevio.aclient.holder.HolderInvitation;
import com.telbevio.aclient.networkBeans.NameValueBean;
import com.telbevio.aclient.util.Configures;
import com.telbevio.aclient.util.NetworkUtil;
import com.telbevio.aclient.util.SharePreferenceUtil;
import com.telbevio.database.BusinessContact;
import com.telbevio.database.model.Contact;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 邀请页：通讯录列表与搜索，从手机更新、上传通讯录，邀请联系人或查看伴友信息
 */
public class InvitationActicity extends ActivityBase implements View.OnClickListener {
	private EditText mSearch;
	private ListView mListView;
	private AdapterContact mAdapterContact;
	private BusinessContact mBusinessContact;

	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Configures.MSG_contactlist_upload:
				upload();
				break;
			case Configures.MSG_contactlist_updata:
				updata();
				break;
			case Configures.MSG_contactlist_select:
				openActivity(InvitationSelectActivity.class);
				break;
			case Configures.MSG_contactlist_updata_done:
				reLoad();
				Toast.makeText(InvitationActicity.this, "通讯录更新完成", Toast.LENGTH_SHORT).show();
				break;
			case Configures.MSG_contactlist_upload_done:
				reLoad();
				Toast.makeText(InvitationActicity.this, msg.arg1 == 1 ? "通讯录上传成功" : "通讯录上传失败",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	// 拨打该行的电话
	public View.OnClickListener ibmarkcallListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String _Phone = ((HolderInvitation) v.getTag()).tvPhone.getText().toString();
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + _Phone)));
		}
	};

	// 给该行写短信
	public View.OnClickListener ibshotmsgListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			sendSMS(((HolderInvitation) v.getTag()).tvPhone.getText().toString(), "");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation);
		mBusinessContact = new BusinessContact(this);
		mSearch = (EditText) findViewById(R.id.etsearch);
		mListView = (ListView) findViewById(R.id.lvcontact);
		mAdapterContact = new AdapterContact(this);
		mListView.setAdapter(mAdapterContact);
		mSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				reLoad();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		reLoad();
		if (((MainActivity) getParent()).myMenu != null) {//加载通讯录菜单
			((MainActivity) getParent()).myMenu.clear();
			getParent().getMenuInflater().inflate(R.menu.contactlist, ((MainActivity) getParent()).myMenu);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void reLoad() {
		String _SearchString = mSearch.getText().toString();
		if (_SearchString.length() == 0) {
			mAdapterContact.reLoadData();
		} else {
			mAdapterContact.reLoadData(_SearchString);
		}
		mAdapterContact.notifyDataSetChanged();
	}

	/**
	 * 读取手机通讯录，已有的联系人不重复添加
	 */
	private void updata() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Cursor _Cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
								ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
				if (_Cursor != null) {
					while (_Cursor.moveToNext()) {
						Contact _Contact = new Contact();
						_Contact.setName(_Cursor.getString(0));
						_Contact.setPhone(_Cursor.getString(1));
						_Contact.setState(1);
						mBusinessContact.addContact(_Contact);
					}
					_Cursor.close();
				}
				myHandler.sendEmptyMessage(Configures.MSG_contactlist_updata_done);
			}
		}).start();
	}

	/**
	 * 上传通讯录，服务器按顺序为每个联系人返回一位状态
	 */
	private void upload() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				new RPCInvitation(InvitationActicity.this).prepare();
				ArrayList<Map<String, String>> _BeanList = mBusinessContact.getBeanList();
				List<NameValuePair> _Params = new ArrayList<NameValuePair>();
				_Params.add(new NameValueBean("contactList", JSON.toJSONString(_BeanList)));
				int _Done = 0;
				try {
					String _Result = new NetworkUtil().executeRequest("/android/androidRequestuploadContacts.action",
							_Params);
					mBusinessContact.updataStates(_BeanList, _Result.trim());
					_Done = 1;
				} catch (Exception e) {
					e.printStackTrace();
				}
				myHandler.sendMessage(myHandler.obtainMessage(Configures.MSG_contactlist_upload_done, _Done, 0));
			}
		}).start();
	}

	/**
	 * 行按钮：伴友查看信息，其他联系人选模板发送邀请短信
	 */
	@Override
	public void onClick(View v) {
		HolderInvitation _Holder = (HolderInvitation) v.getTag();
		final String _Phone = _Holder.tvPhone.getText().toString();
		if ("true".equals(_Holder.tvName.getTag())) {
			Intent _Intent = new Intent(this, ActivityFriendInfo.class);
			_Intent.putExtra("phone", _Phone);
			startActivity(_Intent);
			return;
		}
		final SharePreferenceUtil _PreferenceUtil = new SharePreferenceUtil(this, Configures.SAVE_USER);
		new PicMessageDialog(this, "请选择邀请短信模板", new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.picRadio1:
					sendSMS(_Phone, _PreferenceUtil.GetSMSsetting());
					break;
				case R.id.picRadio2:
					sendSMS(_Phone, _PreferenceUtil.GetSMSsetting2());
					break;
				case R.id.picRadio3:
					sendSMS(_Phone, _PreferenceUtil.GetSMSsetting3());
					break;
				case R.id.picRadio4:
					sendSMS(_Phone, _PreferenceUtil.GetSMSsetting4());
					break;
				case R.id.picRadio5:
					sendSMS(_Phone, _PreferenceUtil.GetSMSsetting5());
					break;
				default:
					break;
				}
			}
		}).show();
	}

	private void sendSMS(String pPhone, String pBody) {
		Intent _Intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + pPhone));
		_Intent.putExtra("sms_body", pBody);
		startActivity(_Intent);
	}
}
