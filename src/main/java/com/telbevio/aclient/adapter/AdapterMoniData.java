package com.telbevio.aclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbevio.aclient.R;
import com.telbevio.database.BusinessContact;
import com.telbevio.database.model.MoniDataBean;

/**
 * 收益模拟：第一行为自己，其后为伴友，显示姓名、电话、自己的收益与团队收益
 */
public class AdapterMoniData extends AdapterBase {
	private Context mContext;

	public AdapterMoniData(Context pContext) {
		super(pContext, new BusinessContact(pContext).GetFriendContacts());
		mContext = pContext;
	}

	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
		if (pConvertView == null) {
			pConvertView = getInflater().inflate(R.layout.moni_data_item, pParent, false);
		}
		MoniDataBean _Bean = (MoniDataBean) mList.get(pPosition);
		((TextView) pConvertView.findViewById(R.id.tvmoniname)).setText(_Bean.getContact().getName());
		((TextView) pConvertView.findViewById(R.id.tvmoniphone)).setText(_Bean.getContact().getPhone());
		((TextView) pConvertView.findViewById(R.id.tvmoniself)).setText(_Bean.getSelfmoney());
		((TextView) pConvertView.findViewById(R.id.tvmoniteam)).setText(_Bean.getTeammoney());
		return pConvertView;
	}

	@Override
	public void reLoadData() {
		setmList(new BusinessContact(mContext).GetFriendContacts());
	}
}
