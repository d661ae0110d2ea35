/*
 * Reads and updates stored contacts through SQLiteDalContact by passing SQL filter fragments, with
 * every text value passed through escapeSql. A state below 10 marks a visible contact. Hiding a
 * contact adds 10 to state % 10, and showing it reduces the state to state % 10. States 2 to 9
 * cannot be hidden. Some queries return only visible rows, and the "Look" variants return hidden
 * rows as well.
 */
package com.telbevio.database;

import android.content.Context;
import android.widget.Toast;

import com.telbevio.aclient.util.Configures;
import com.telbevio.aclient.util.SharePreferenceUtil;
import com.telbevio.database.dal.SQLiteDalContact;
import com.telbevio.database.model.Contact;
import com.telbevio.database.model.MoniDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessContact extends BusinessBase{

	private SQLiteDalContact mDalContact;

	
	public BusinessContact(Context pContext) {
		super(pContext);
		mDalContact = new SQLiteDalContact(pContext);
	}

	public List<Object> GetAllContacts() {
		// Returns only visible rows, highest state first and then by name.
		List<Object> _List = mDalContact.GetpContacts(" and  state<10  order by state desc,name");
		return _List;
	}
	public void addContact(Contact pContact)
	{
		// Rows are treated as duplicates when both name and phone match exactly, and duplicates
		// are not inserted.
		if(!hasContact(pContact))
		mDalContact.insertContact(pContact);
	}

	/**
	 * 检查联系人是否存在
	 * 
	 * @param pContact
	 * @return
	 */
	public boolean hasContact(Contact pContact) {
		int ret = mDalContact.getCount("name='" + escapeSql(pContact.getName())
				+ "' and phone='" + escapeSql(pContact.getPhone()) + "'");
		return ret > 0;
	}

	public ArrayList<Map<String, String>> getBeanList() {

		ArrayList<Map<String, String>> _ArrayList = new ArrayList<Map<String, String>>();
		// Visible rows in database order with no sort. updataStates relies on this same position
		// order when it indexes its digit string.
		List<Object> _List = mDalContact.GetpContacts(" and  state<10  ");
		for (int i = 0; i < _List.size(); i++) {
			Contact _Contact = (Contact) _List.get(i);
			Map<String, String> _Map = new HashMap<String, String>();
			_Map.put("name", _Contact.getName());
			_Map.put("phone", _Contact.getPhone());

			_ArrayList.add(_Map);
		}
		return _ArrayList;
	}

	public void updataStates(ArrayList<Map<String, String>> arrayList, String str) {
		char[] strs = str.toCharArray();
		for (int i = 0; i < arrayList.size(); i++) {
			Map<String, String> _Map = arrayList.get(i);
			Contact _Contact = new Contact();
			_Contact.setName(_Map.get("name"));
			_Contact.setPhone(_Map.get("phone"));
			// Each character of str is the new state for the map at the same index. For example,
			// three maps and "021" give states 0, 2 and 1. A str shorter than the list throws
			// ArrayIndexOutOfBoundsException, and a non-digit character throws
			// NumberFormatException.
			_Contact.setState(Integer.parseInt(strs[i] + ""));
			// The update matches by phone alone, so every row sharing that phone gets the same
			// state.
			mDalContact.updateContact("and phone='" + escapeSql(_Map.get("phone")) + "' ", _Contact);

		}
	}

	public List<Object> GetFriendContacts() {

		List<Object> _retList = new ArrayList<Object>();
		SharePreferenceUtil sp = new SharePreferenceUtil(mContext, Configures.SAVE_USER);
		// Element 0 of the stored login info is used as the user's phone, and it also serves as
		// the display name.
		String phone = sp.getUserLoginInfo()[0];

		MoniDataBean bean = new MoniDataBean();
		Contact _Contact = new Contact();
		_Contact.setPhone(phone);
		_Contact.setName(phone);
		bean.setContact(_Contact);
		
		_retList.add(bean);
		// After the user's own entry come the state-2 rows sorted by name. Each is wrapped in a
		// MoniDataBean so income fields can be set on it.
		List<Object> _list = mDalContact
				.GetpContacts("and state=2 order by name");
		
		for (Object object : _list) 
		{
			MoniDataBean bean1 = new MoniDataBean();
			bean1.setContact((Contact) object);
			_retList.add(bean1);
		}

		return _retList;
	}

	public List<Object> GetSearchContacts(String searchString) {
		List<Object> _List = mDalContact
				.GetpContacts("and  state<10  and (name like '%" + escapeSql(searchString)
						+ "%' or phone like '%" + escapeSql(searchString)
						+ "%') order by state desc,name");
		return _List;
	}

	public boolean changeSelectState(String phone, String name, boolean isChecked) {
		Contact _Contact = getContactbyinfo( phone,  name);
		if (_Contact != null) {
			if (!isChecked) {
				// Refuses and returns false for states 2 to 9. For example, state 1 becomes 11
				// when hidden, and state 11 stays 11.
				if(_Contact.getState()>1&&_Contact.getState()<10)
				{
					Toast.makeText(mContext, "伴友不能隐藏！", Toast.LENGTH_SHORT).show();
					return false;
				}
				int state = _Contact.getState();
				state = state % 10;
				_Contact.setState(state + 10);
			} else {
				int state = _Contact.getState();
				state = state % 10;
				// Showing a contact turns 11 back into 1 and leaves visible states unchanged.
				_Contact.setState(state);
			}
			// The update uses the row's contactID, so it changes only the row that was found. When
			// no row matches, nothing is written and the method still returns true.
			mDalContact.updateContact("and contactID="
					+ _Contact.getContactID() + " ", _Contact);
		}
		return true;
	}

	public Contact getContactbyinfo(String phone, String name) {
		List<Object> temp = mDalContact.GetpContacts("and name='" + escapeSql(name)
				+ "' and phone='" + escapeSql(phone) + "' ");
		if (temp != null && temp.size() >= 1) {
			// When several rows match, only the first returned row is used.
			return (Contact) temp.get(0);
		} else {
			return null;
		}
	}

	public List<Object> GetAllContactsLook() {
		// No state filter, so hidden rows are included, which lets setAll reach them.
		return mDalContact.GetpContacts(" order by state desc,name");
	}

	public void setAll(boolean isChecked) {
		List<Object> oLists = GetAllContactsLook();
		for (Object object : oLists) {
			Contact _Contact = (Contact) object;
			int state = 0;
			if (!isChecked) {
				state = _Contact.getState();
				// States 2 to 9 are skipped and left unchanged. Every other state is hidden.
				if (!(state > 1 && state < 10))
					state = state % 10;
				else
					continue;
				_Contact.setState(state + 10);
			} else {
				state = _Contact.getState();
				state = state % 10;
				_Contact.setState(state);
			}
			mDalContact.updateContact("and contactID="
					+ _Contact.getContactID() + " ", _Contact);
		}
	}

	public List<Object> GetSearchContactsLook(String searchString) {
		// Searches hidden rows as well as visible ones.
		return mDalContact.GetpContacts("and name like '%" + escapeSql(searchString)
				+ "%' or phone like '%" + escapeSql(searchString)
				+ "%' order by state desc,name");
	}
	
}
