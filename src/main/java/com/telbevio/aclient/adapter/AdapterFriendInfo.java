package com.telbevio.aclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 伴友信息，一行一条文字
 */
public class AdapterFriendInfo extends AdapterBase {

	public AdapterFriendInfo(Context pContext, List<Object> pList) {
		super(pContext, pList);
	}

	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
		if (pConvertView == null) {
			pConvertView = getInflater().inflate(android.R.layout.simple_list_item_1, pParent, false);
		}
		((TextView) pConvertView).setText((String) mList.get(pPosition));
		return pConvertView;
	}

	@Override
	public void reLoadData() {
		notifyDataSetChanged();
	}

	/**
	 * 换上新数据，由调用者通知列表刷新
	 */
	public void reLoadData(List<Object> pList) {
		setmList(pList);
	}
}
