package com.telbevio.aclient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbevio.aclient.R;
import com.telbevio.aclient.customView.CircleImageView;
import com.telbevio.aclient.util.ExpressionUtil;
import com.telbevio.database.model.MessageBean;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 名称：AdapterChart

 * 描述：用于消息的适配器
 */
public class AdapterChart extends BaseAdapter {
	/**
	 * mList is used directly as the adapter's data, so changes made through it show on the next
	 * refresh.
	 */
	private LayoutInflater mInflater;
	protected Context      mContext;
	public List<MessageBean>  mList;
	
	public AdapterChart(Context pContext,List<MessageBean> pList){
		mContext = pContext;
		mList = pList;
		mInflater = LayoutInflater.from(mContext);
	}
	/**
	 * The previously held list object is emptied, not just dropped, so any other holder of that
	 * list sees it empty. notifyDataSetChanged is not called here.
	 */
	public void reLoadData(List<MessageBean> pList) {
		mList.clear();
		mList = pList;
	}
	/**
	 * 得到数据
	 */
	public List<MessageBean> getmList() {
		return mList;
	}
	@Override
	public int getCount() {
		return mList.size();
	}
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = mInflater.inflate(
					R.layout.chat_lv_item, null);
			hodler.rl_chat = (RelativeLayout) convertView
					.findViewById(R.id.rl_chat);
			hodler.fromIcon = (CircleImageView) convertView
					.findViewById(R.id.chatfrom_icon);
			hodler.toIcon = (CircleImageView) convertView
					.findViewById(R.id.chatto_icon);
			hodler.fromContainer = (LinearLayout) convertView
					.findViewById(R.id.chart_from_container);
			hodler.fromText = (TextView) convertView
					.findViewById(R.id.chatfrom_content);
			hodler.fromImg = (ImageView) convertView
					.findViewById(R.id.chatfrom_img);
			hodler.fromLocation = (ImageView) convertView
					.findViewById(R.id.chatfrom_location);
			hodler.progress_load = (ProgressBar) convertView
					.findViewById(R.id.progress_load);

			hodler.toContainer = (RelativeLayout) convertView
					.findViewById(R.id.chart_to_container);
			hodler.toText = (TextView) convertView
					.findViewById(R.id.chatto_content);
			hodler.toImg = (ImageView) convertView.findViewById(R.id.chatto_img);
			hodler.toLocation = (ImageView) convertView
					.findViewById(R.id.chatto_location);
			hodler.time = (TextView) convertView.findViewById(R.id.chat_time);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		MessageBean _msgBean = mList.get(position);
		// STATE_COME is tested as a bit flag. Any message with that bit set is drawn on the
		// incoming ("from") side, and every other message on the outgoing ("to") side.
		if((_msgBean.getState()&MessageBean.STATE_COME)!=0){
			// Both containers' visibility is set on every bind. A recycled row may last have shown
			// the other side.
			hodler.toContainer.setVisibility(View.GONE);
			hodler.fromContainer.setVisibility(View.VISIBLE);
			// The pattern has no year and uses the default time zone. For example, 7 March at
			// 14:05 shows as "03-07 14:05".
			SimpleDateFormat sFormat = new SimpleDateFormat("MM-dd HH:mm");
			String dataString = sFormat.format(_msgBean.getEditDate());
			
			hodler.time.setText(dataString);
			hodler.fromText.setVisibility(View.VISIBLE);
			hodler.fromImg.setVisibility(View.GONE);
			hodler.fromLocation.setVisibility(View.GONE);
			
			// progress_load is hidden only in this branch.
			hodler.progress_load.setVisibility(View.GONE);
			SpannableStringBuilder sb = ExpressionUtil.prase(mContext, hodler.fromText, _msgBean.getMessage());
			// The parsed text is set first so that Linkify adds links on top of the text already
			// in the view.
			hodler.fromText.setText(sb);
			Linkify.addLinks(hodler.fromText, Linkify.ALL);
		}else{
			hodler.toContainer.setVisibility(View.VISIBLE);
			hodler.fromContainer.setVisibility(View.GONE);
			SimpleDateFormat sFormat = new SimpleDateFormat("MM-dd HH:mm");
			String dataString = sFormat.format(_msgBean.getEditDate());
			hodler.time.setText(dataString);
			hodler.toText.setVisibility(View.VISIBLE);
			hodler.toImg.setVisibility(View.GONE);
			hodler.toLocation.setVisibility(View.GONE);
			
			SpannableStringBuilder sb = ExpressionUtil.prase(mContext, hodler.toText, _msgBean.getMessage());
			hodler.toText.setText(sb);
			Linkify.addLinks(hodler.toText, Linkify.ALL);
			
		}
		
		return convertView;
	}
	/**
	 * Holder caching the looked-up views of one chat row, stored as the row's tag.
	 */
	class ViewHodler {
		CircleImageView fromIcon, toIcon;
		ProgressBar progress_load;
		TextView fromText, toText,time;
		ImageView fromImg, toImg,fromLocation,toLocation;
		RelativeLayout toContainer;
		LinearLayout fromContainer;
		RelativeLayout rl_chat;
	}
}
