/*
 * Supplies a fixed grid of eight cells, each an icon and a label inflated from main_body_item.
 * Labels are read from string resources once, in the constructor. Icons come from m_ImageInteger
 * at the same position. Each recycled cell keeps a Holder in its tag, so its child views are
 * looked up only once.
 */
package com.telbevio.aclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevio.aclient.R;

public class AdapterAppGrid extends BaseAdapter {

	private Context mContext;
	/**
	 * The length of this array sets getCount. A new entry needs a bigger array and its slot filled
	 * in the constructor, or its label shows as null.
	 */
	private String[] m_ImageStrings = new String[8];
	/**
	 * getView indexes this array with the same position as the labels. It must therefore hold at
	 * least as many entries as m_ImageStrings.
	 */
	private Integer[] m_ImageInteger = { R.drawable.pophome, 
										 R.drawable.star,
										 R.drawable.compose,
										 R.drawable.settings,
										 R.drawable.rainbow,
										 R.drawable.present,
										 R.drawable.mail,
										 R.drawable.megaphone2,
										 R.drawable.popexit,
										 R.drawable.popexit,
										 R.drawable.popexit,
										 R.drawable.popexit,
										 R.drawable.popexit,
										 R.drawable.popexit,
										 R.drawable.popexit,
										 R.drawable.popexit,
										 R.drawable.popexit,
										 R.drawable.popexit,
										 R.drawable.popexit,
										 R.drawable.popexit,
										 R.drawable.popexit,
										 R.drawable.popexit,
										 R.drawable.popexit,
										 R.drawable.popexit,
										 R.drawable.popexit,
										 R.drawable.popexit,
										 R.drawable.popexit,
										 R.drawable.popexit,
										 R.drawable.popexit,
										 R.drawable.popexit};

	public AdapterAppGrid(Context pContext) {
		mContext = pContext;
		m_ImageStrings[0] = pContext.getString(R.string.tvmetext);
		m_ImageStrings[1] = pContext.getString(R.string.tvstartext);
		m_ImageStrings[2] = pContext.getString(R.string.tvcompose);
		m_ImageStrings[3] = pContext.getString(R.string.tvsettingtext);
		m_ImageStrings[4] = pContext.getString(R.string.tvrainbow);
		m_ImageStrings[5] = pContext.getString(R.string.tvshoponline);
		m_ImageStrings[6] = pContext.getString(R.string.tv_by_message);
		m_ImageStrings[7] = pContext.getString(R.string.tvnotice);
	}

	@Override
	public int getCount() {
		return m_ImageStrings.length;
	}

	@Override
	public Object getItem(int position) {
		// The item for a cell is its label text.
		return m_ImageStrings[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder _hHolder;
		// Inflates and builds a holder only for a new cell. A recycled cell reuses the Holder
		// stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.main_body_item, null);
			_hHolder = new Holder();
			_hHolder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			_hHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(_hHolder);
		} else {
			_hHolder = (Holder) convertView.getTag();
		}
		// Both fields are set on every bind, so a recycled cell never keeps another position's
		// icon or label.
		_hHolder.ivIcon.setImageResource(m_ImageInteger[position]);
		_hHolder.tvName.setText(m_ImageStrings[position]);
		return convertView;
	}

	private class Holder {
		ImageView ivIcon;
		TextView tvName;
	}
	
}
