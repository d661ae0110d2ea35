/*
 * Gathers the app's constants: server host, path and port, a log tag, a set of release fields, and
 * integer codes for messages and results. It holds only static final values, so nothing needs
 * construction or an initialization order.
 */
package com.telbevio.aclient.util;

/*本配置类配置整个项目的基础常项
 * */
public class Configures {
	
	//基础配置    服务器地址
	public static final String SAVE_USER = "saveUser";
	/**
	 * The host, sub-path and port are all kept as strings, the port included.
	 */
	public static final String SERVER_IP = "www.appserver.example";
	public static final String SERVER_SUBWEB = "";
	public static final String SERVER_PORT = "80";
	//日志标签
	public static final String TAG_ACLIENT = "Aclient";
	
	/**
	 * These release fields use the same names as the keys SharePreferenceUtil writes for a
	 * VersionInfo: date, version, level, description and url.
	 */
	public static final String date = "2015/11/12";
	public static final String version = "0.8.4";
	public static final String level = "16";
	public static final String description = "app";
	public static final String url = "http://www.appserver.example/apps/Aclient.apk";


	//消息配置

	public static final int MSG_SUCCESS = 2005;
	public static final int MSG_FAIL = 2006;
	public static final int MSG_INVITATION_GET_CONTRACT = 2007;
	public static final int MSG_REGISTER_CODE = 2008;
	public static final int MSG_REGISTER_INFO = 2008;
	public static final int MSG_page_finished = 2010;
	//end 消息


	//返回操作配置
	public static final int MainToSetting = 2001;
	//end 返回操作配置
	//通讯录配置
	public static final int MSG_contactlist_upload = 2001;
	/**
	 * The contact-list codes run from 2001 to 2004, and the select code 20021 sits outside that
	 * run.
	 */
	public static final int MSG_contactlist_updata = 2002;
	public static final int MSG_contactlist_updata_done = 2003;
	public static final int MSG_contactlist_upload_done = 2004;
	public static final int MSG_contactlist_select = 20021;
	//通讯录 end

}
