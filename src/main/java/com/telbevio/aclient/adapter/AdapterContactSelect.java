package com.telbevio.aclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevio.aclient.R;
import com.telbevio.aclient.holder.HolderSelect;
import com.telbevio.database.BusinessContact;
import com.telbevio.database.model.Contact;

/**
 * 选择显示的联系人：全部联系人（含隐藏的），显示中的打勾。取消勾选即隐藏，勾选即显示。
 */
public class AdapterContactSelect extends AdapterBase implements View.OnClickListener {
	private BusinessContact mBusinessContact;

	public AdapterContactSelect(Context pContext) {
		super(pContext, null);
		mBusinessContact = new BusinessContact(pContext);
		reLoadData();
	}

	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
		HolderSelect _Holder;
		if (pConvertView == null) {
			pConvertView = getInflater().inflate(R.layout.invitation_select_item, pParent, false);
			_Holder = new HolderSelect();
			_Holder.ivPhoto = (ImageView) pConvertView.findViewById(R.id.cl_acitivity_invitation_select_item_photo);
			_Holder.tvName = (TextView) pConvertView.findViewById(R.id.cl_acitivity_invitation_select_item_name);
			_Holder.tvPhone = (TextView) pConvertView.findViewById(R.id.cl_acitivity_invitation_select_item_phone);
			_Holder.rbSelected = (CheckBox) pConvertView.findViewById(R.id.cl_acitivity_invitation_select_item_selected);
			_Holder.rbSelected.setOnClickListener(this);
			pConvertView.setTag(_Holder);
		} else {
			_Holder = (HolderSelect) pConvertView.getTag();
		}
		Contact _Contact = (Contact) mList.get(pPosition);
		_Holder.tvName.setText(_Contact.getName());
		_Holder.tvPhone.setText(_Contact.getPhone());
		_Holder.rbSelected.setTag(_Contact);
		_Holder.rbSelected.setChecked(_Contact.getState() < 10);
		return pConvertView;
	}

	@Override
	public void onClick(View pView) {
		CheckBox _CheckBox = (CheckBox) pView;
		Contact _Contact = (Contact) _CheckBox.getTag();
		if (mBusinessContact.changeSelectState(_Contact.getPhone(), _Contact.getName(), _CheckBox.isChecked())) {
			_Contact.setState(mBusinessContact.getContactbyinfo(_Contact.getPhone(), _Contact.getName()).getState());
		} else {
			_CheckBox.setChecked(true);
		}
	}

	@Override
	public void reLoadData() {
		setmList(mBusinessContact.GetAllContactsLook());
	}

	public void reLoadData(String pSearchString) {
		setmList(mBusinessContact.GetSearchContactsLook(pSearchString));
	}
}
