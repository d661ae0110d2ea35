/*
 * Binds contacts to invitation_rows and attaches InvitationActicity's listeners to each row's
 * buttons. The rows are stored through setmList from BusinessContact, either all contacts or those
 * matching a search string. Each button is tagged with its row's HolderInvitation, so one shared
 * listener can tell which row was tapped.
 */
package com.telbevio.aclient.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevio.aclient.R;
import com.telbevio.aclient.activity.InvitationActicity;
import com.telbevio.aclient.holder.HolderInvitation;
import com.telbevio.database.BusinessContact;
import com.telbevio.database.model.Contact;

/**
 * Contact list for InvitationActicity. Rows come from BusinessContact.GetAllContacts().
 */
public class AdapterContact extends AdapterBase {
	private Context mContext;

	public AdapterContact(Context pContext) {
		// Passes a null list to the base class and then fills it with setmList from the database.
		super(pContext, null);
		mContext = pContext;
		BusinessContact _BusinessContact = new BusinessContact(pContext);
		setmList(_BusinessContact.GetAllContacts());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderInvitation _Holder;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.invitation_rows, null);
			_Holder = new HolderInvitation();
			_Holder.ivPhoto = (ImageView) convertView.findViewById(R.id.ivphoto);

			_Holder.ibmarkcall = (ImageButton) convertView.findViewById(R.id.ibmarkcall);
			_Holder.ibmarkcall.setTag(_Holder);
			// The casts require mContext to be an InvitationActicity. With any other context,
			// inflating the first row throws a ClassCastException.
			_Holder.ibmarkcall.setOnClickListener(((InvitationActicity) mContext).ibmarkcallListener);

			_Holder.ibshotmsg = (ImageButton) convertView.findViewById(R.id.ibshotmsg);
			_Holder.ibshotmsg.setTag(_Holder);
			_Holder.ibshotmsg.setOnClickListener(((InvitationActicity) mContext).ibshotmsgListener);

			_Holder.tvName = (TextView) convertView.findViewById(R.id.tvname);
			_Holder.tvPhone = (TextView) convertView.findViewById(R.id.tvphone);
			_Holder.btSelect = (Button) convertView.findViewById(R.id.rbselect);
			_Holder.btSelect.setTag(_Holder);
			_Holder.btSelect.setOnClickListener((InvitationActicity) mContext);
			convertView.setTag(_Holder);
		} else {
			_Holder = (HolderInvitation) convertView.getTag();
		}
		
		// Both action buttons are hidden on every bind, so rows never show them.
		_Holder.ibmarkcall.setVisibility(View.GONE);
		_Holder.ibshotmsg.setVisibility(View.GONE);

		// Each item is expected to be a Contact.
		Contact _Contact = (Contact) mList.get(position);
		String str = _Contact.getName();
		
		
		// States 2, 3 and 4 append a red suffix and set the name tag to "true". Other states add
		// no suffix and clear the tag, which a recycled row may still carry.
		_Holder.tvName.setTag(null);
		if(_Contact.getState()==2){
			_Holder.tvName.setTag("true");
			// Example: state 3 gives the name, two spaces, then the msg_name_add3 text in red.
			str += "  "+String.format("<font color='red'>%s</font>", 
					mContext.getResources().getString(R.string.msg_name_add2));
		}
		if(_Contact.getState()==3){
			_Holder.tvName.setTag("true");
			str += "  "+String.format("<font color='red'>%s</font>", 
					mContext.getResources().getString(R.string.msg_name_add3));
		}
		if(_Contact.getState()==4){
			_Holder.tvName.setTag("true");
			str += "  "+String.format("<font color='red'>%s</font>", 
					mContext.getResources().getString(R.string.msg_name_add4));
		}
		
		// fromHtml turns the font tags into colored spans.
		_Holder.tvName.setText(Html.fromHtml(str));
		_Holder.tvPhone.setText(_Contact.getPhone());
		 
		return convertView;
	}

	@Override
	public void reLoadData() {
		// Clears the current list and then loads all contacts from the database again.
		mList.clear();
		BusinessContact _BusinessContact = new BusinessContact(mContext);
		setmList(_BusinessContact.GetAllContacts());
	}

	public void reLoadData(String searchString) {
		mList.clear();
		BusinessContact _BusinessContact = new BusinessContact(mContext);
		// Loads only the contacts that GetSearchContacts returns for searchString. The caller
		// refreshes the view afterwards.
		setmList(_BusinessContact.GetSearchContacts(searchString));
	}
}
