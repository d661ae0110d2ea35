package com.telbevio.aclient.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.telbevio.aclient.R;
import com.telbevio.aclient.adapter.AdapterContactSelect;
import com.telbevio.aclient.base.ActivityBase;
import com.telbevio.database.BusinessContact;

/**
 * 选择在邀请页显示哪些联系人，含全选与搜索
 */
public class InvitationSelectActivity extends ActivityBase {
	private CheckBox mSelectAll;
	private EditText mSearch;
	private AdapterContactSelect mAdapterContactSelect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation_select);
		mSelectAll = (CheckBox) findViewById(R.id.cbselectall);
		mSearch = (EditText) findViewById(R.id.etsearch);
		mAdapterContactSelect = new AdapterContactSelect(this);
		((ListView) findViewById(R.id.lvselect)).setAdapter(mAdapterContactSelect);
		mSelectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new BusinessContact(InvitationSelectActivity.this).setAll(mSelectAll.isChecked());
				reLoad();
			}
		});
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

	private void reLoad() {
		String _SearchString = mSearch.getText().toString();
		if (_SearchString.length() == 0) {
			mAdapterContactSelect.reLoadData();
		} else {
			mAdapterContactSelect.reLoadData(_SearchString);
		}
		mAdapterContactSelect.notifyDataSetChanged();
	}
}
