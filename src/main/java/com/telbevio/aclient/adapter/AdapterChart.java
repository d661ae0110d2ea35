/*
 * Binds a list of MessageBean to chat rows. Each row holds both an incoming and an outgoing layout
 * and shows one of them, chosen by the STATE_COME bit of the message's state. The text on either
 * side goes through ExpressionUtil.parse and is then made linkable. The edit date is shown as
 * month-day hour:minute. The adapter keeps the caller's list object rather than a copy, so changes
 * to that list appear once notifyDataSetChanged is called.
 */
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
	private LayoutInflater mInflater;
	protected Context      mContext;
	public List<MessageBean>  mList;
	
	public AdapterChart(Context pContext,List<MessageBean> pList){
		mContext = pContext;
		mList = pList;
		mInflater = LayoutInflater.from(mContext);
	}
	public void reLoadData(List<MessageBean> pList) {
		// Empties the list held so far, which is the object the caller passed in, and then points
		// at pList. The rows refresh only after notifyDataSetChanged.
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
		ViewHolder holder = null;
		// A new row gets all its child views looked up once and stored in its tag. Recycled rows
		// reuse that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.chat_lv_item, null);
			holder.rl_chat = (RelativeLayout) convertView
					.findViewById(R.id.rl_chat);
			holder.fromIcon = (CircleImageView) convertView
					.findViewById(R.id.chatfrom_icon);
			holder.toIcon = (CircleImageView) convertView
					.findViewById(R.id.chatto_icon);
			holder.fromContainer = (LinearLayout) convertView
					.findViewById(R.id.chart_from_container);
			holder.fromText = (TextView) convertView
					.findViewById(R.id.chatfrom_content);
			holder.fromImg = (ImageView) convertView
					.findViewById(R.id.chatfrom_img);
			holder.fromLocation = (ImageView) convertView
					.findViewById(R.id.chatfrom_location);
			holder.progress_load = (ProgressBar) convertView
					.findViewById(R.id.progress_load);

			holder.toContainer = (RelativeLayout) convertView
					.findViewById(R.id.chart_to_container);
			holder.toText = (TextView) convertView
					.findViewById(R.id.chatto_content);
			holder.toImg = (ImageView) convertView.findViewById(R.id.chatto_img);
			holder.toLocation = (ImageView) convertView
					.findViewById(R.id.chatto_location);
			holder.time = (TextView) convertView.findViewById(R.id.chat_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessageBean _msgBean = mList.get(position);
		// Any state with this bit set counts as incoming, whatever other bits it carries. A state
		// of zero shows as outgoing.
		if((_msgBean.getState()&MessageBean.STATE_COME)!=0){
			holder.toContainer.setVisibility(View.GONE);
			holder.fromContainer.setVisibility(View.VISIBLE);
			// Example: 7 March at 14:05 is shown as "03-07 14:05", with no year. The date uses the
			// device's default time zone.
			SimpleDateFormat sFormat = new SimpleDateFormat("MM-dd HH:mm");
			String dataString = sFormat.format(_msgBean.getEditDate());
			
			holder.time.setText(dataString);
			// Each branch sets the visibility of every child it uses, because a recycled row may
			// still show the other side's layout.
			holder.fromText.setVisibility(View.VISIBLE);
			holder.fromImg.setVisibility(View.GONE);
			holder.fromLocation.setVisibility(View.GONE);
			
			// The progress bar is hidden only in the incoming branch. The outgoing branch leaves
			// it as it was.
			holder.progress_load.setVisibility(View.GONE);
			SpannableStringBuilder sb = ExpressionUtil.parse(mContext, holder.fromText, _msgBean.getMessage());
			holder.fromText.setText(sb);
			// Linkify runs after setText so it scans the parsed text. ALL makes web addresses,
			// email addresses, phone numbers and map addresses clickable.
			Linkify.addLinks(holder.fromText, Linkify.ALL);
		}else{
			holder.toContainer.setVisibility(View.VISIBLE);
			holder.fromContainer.setVisibility(View.GONE);
			SimpleDateFormat sFormat = new SimpleDateFormat("MM-dd HH:mm");
			String dataString = sFormat.format(_msgBean.getEditDate());
			holder.time.setText(dataString);
			holder.toText.setVisibility(View.VISIBLE);
			holder.toImg.setVisibility(View.GONE);
			holder.toLocation.setVisibility(View.GONE);
			
			SpannableStringBuilder sb = ExpressionUtil.parse(mContext, holder.toText, _msgBean.getMessage());
			holder.toText.setText(sb);
			Linkify.addLinks(holder.toText, Linkify.ALL);
			
		}
		
		return convertView;
	}
	/**
	 * Holds one row's child views, looked up once at inflation.
	 */
	class ViewHolder {
		CircleImageView fromIcon, toIcon;
		ProgressBar progress_load;
		TextView fromText, toText,time;
		ImageView fromImg, toImg,fromLocation,toLocation;
		RelativeLayout toContainer;
		LinearLayout fromContainer;
		RelativeLayout rl_chat;
	}
}
