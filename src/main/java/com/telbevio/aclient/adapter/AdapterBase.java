package com.telbevio.aclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类，数据放在 mList 中
 */
public abstract class AdapterBase extends BaseAdapter {
	public List<Object> mList;
	private LayoutInflater mInflater;

	public AdapterBase(Context pContext, List<Object> pList) {
		mList = pList;
		mInflater = LayoutInflater.from(pContext);
	}

	public void setmList(List<Object> pList) {
		mList = pList;
	}

	public LayoutInflater getInflater() {
		return mInflater;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int pPosition) {
		return mList.get(pPosition);
	}

	@Override
	public long getItemId(int pPosition) {
		return pPosition;
	}

	public abstract void reLoadData();
}
