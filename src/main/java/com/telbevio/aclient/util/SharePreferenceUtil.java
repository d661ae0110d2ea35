/*
 * Wraps one private SharedPreferences file and stores flags, login fields, version fields, five
 * SMS invitation texts and a JSON list. Every setter writes through the single editor made at
 * construction and commits at once, so a later getter sees the value. Missing keys read back as
 * the literal "empty". The exceptions are the SMS texts, which fall back to string resources, and
 * MeInfo, which falls back to a one-item JSON array.
 */
package com.telbevio.aclient.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telbevio.aclient.R;
import com.telbevio.aclient.networkBeans.VersionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 数据存储工具
 *
 */
public class SharePreferenceUtil {
	/** 存储引用 */
	private SharedPreferences sp;
	private Context mContext;
	private SharedPreferences.Editor editor;
	/**
	 * 构造函数
	 * 
	 * @param context 上下文参数
	 * @param file 存储xml文件名称
	 */
	public SharePreferenceUtil(Context context, String file) {
		// Instances built with the same file name read and write the same stored data.
		sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		mContext = context;
		editor = sp.edit();
	}

	public boolean getIsFirst() {
		// Defaults to true, so a flag that was never written reads as true.
		return sp.getBoolean("isFirst", true);
	}
	public boolean getIsStart() {
		return sp.getBoolean("isStart", false);
	}

	public void setIsFirst(boolean value) {
		editor.putBoolean("isFirst", value);
		editor.commit();
	}
	public void setIsStart(boolean value) {
		editor.putBoolean("isStart", value);
		editor.commit();
	}

	public void setUserLoginInfo(String phone,String psw){
		editor.putString("phone", phone);
		editor.putString("psw", psw);
		editor.commit();
	}

	/**
	 * Index 0 holds the phone and index 1 the password. Each is "empty" when it was never set.
	 */
	public String[] getUserLoginInfo(){
		String[] UserLoginInfo = new String[2];
		UserLoginInfo[0] = sp.getString("phone", "empty");
		UserLoginInfo[1] = sp.getString("psw", "empty");
		return UserLoginInfo;

	}

	/**
	 * Writes the same "empty" value that the getter uses as its default, so a cleared login reads
	 * exactly like one never saved.
	 */
	public void EmptyUserLoginInfo(){
		editor.putString("phone", "empty");
		editor.putString("psw", "empty");
		editor.commit();
	}

	public void setVersionInfo(VersionInfo _VersionInfo){
		editor.putString("date", _VersionInfo.getDate());
		editor.putString("version", _VersionInfo.getVersion());
		editor.putString("level", _VersionInfo.getLevel());
		editor.putString("description", _VersionInfo.getDescription());
		editor.putString("url", _VersionInfo.getUrl());
		editor.commit();
	}

	public VersionInfo getVersionInfo(){
		VersionInfo _Info = new VersionInfo();
		_Info.setDate(sp.getString("date", "empty"));
		_Info.setDescription(sp.getString("description", "empty"));
		_Info.setLevel(sp.getString("level", "empty"));
		_Info.setUrl(sp.getString("url", "empty"));
		_Info.setVersion(sp.getString("version", "empty"));
		return _Info;
	}

	public void EmptyVersionInfo(){
		editor.putString("date", "empty");
		editor.putString("version", "empty");
		editor.putString("level", "empty");
		editor.putString("description", "empty");
		editor.putString("url", "empty");
		editor.commit();
	}
	
	
	//邀请设置页面短信邀请函存储
	public String GetSMSsetting(){
		// With nothing saved, the text comes from the msg_invitation1 resource and so follows the
		// device locale. The other four getters do the same with their own resources.
		return sp.getString("SMSsetting", mContext.getResources().getString(R.string.msg_invitation1));
	}
	public void SetSMSsetting(String data){
		editor.putString("SMSsetting", data);
		editor.commit();
	}

	public String GetSMSsetting2(){
		return sp.getString("SMSsetting2", mContext.getResources().getString(R.string.msg_invitation2));
	}
	public void SetSMSsetting2(String data){
		editor.putString("SMSsetting2", data);
		editor.commit();
	}

	public String GetSMSsetting3(){
		return sp.getString("SMSsetting3", mContext.getResources().getString(R.string.msg_invitation3));
	}
	public void SetSMSsetting3(String data){
		editor.putString("SMSsetting3", data);
		editor.commit();
	}

	public String GetSMSsetting4(){
		return sp.getString("SMSsetting4", mContext.getResources().getString(R.string.msg_invitation4));
	}
	public void SetSMSsetting4(String data){
		editor.putString("SMSsetting4", data);
		editor.commit();
	}

	public String GetSMSsetting5(){
		return sp.getString("SMSsetting5", mContext.getResources().getString(R.string.msg_invitation5));
	}
	public void SetSMSsetting5(String data){
		editor.putString("SMSsetting5", data);
		editor.commit();
	}

	public String GetMeInfoStr(){
		return sp.getString("MeInfo", "[\"暂无数据，请下拉刷新\"]");
	}

	/**
	 * Parses the stored JSON string array, drops the first entry containing 照片, and copies the
	 * rest into a List<Object>. With nothing stored, the default array yields its single message.
	 */
	public List<Object> GetMeInfo(){
		String str = sp.getString("MeInfo", "[\"暂无数据，请下拉刷新\"]");
		List<String> _list = JSON.parseObject(str, new TypeReference<List<String>>(){});
		for(String string : _list){
			if(string.contains("照片")){
				// The break is needed because continuing a for-each loop after removing from its
				// list can throw ConcurrentModificationException.
				_list.remove(string);
				break;
			}
		}
		List<Object> _listO = new ArrayList<Object>(_list);
		return _listO;
	}

	/**
	 * Stores the string unchecked, and GetMeInfo later parses it as a JSON array of strings.
	 */
	public void SetMeInfo(String data){
		editor.putString("MeInfo", data);
		editor.commit();
	}
	
}
