/*
 * STAND-IN for the app's backend server, which can't be had here. It is not the real server: a small
 * HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) that answers the app's form POSTs by the
 * protocol in ../shared/backend.md. Users, sessions (cookie SID) and codes are kept in memory; every reply
 * is computed from what it holds and what it is sent. Codes are six random digits, printed on the console
 * in place of the SMS gateway and readable through getLastCode. Web pages (portal, news, shop) are not served.
 *
 * Rules of the two money calculations, with a = consumption per person:
 *   own income     = a * 10% * number of direct invitees
 *   team income    = a *  5% * number of indirect invitees (everyone below the direct ones)
 *   moniCalResult counts invitees in the invitation tree held here;
 *   freedomMoniCal counts tgNum per person over tgDepth levels: team = tgNum + tgNum^2 + ... + tgNum^tgDepth,
 *   and answers tooMany past MAX_TEAM people.
 */
package com.telbevio.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class BackendStandIn {
	public static final String DEFAULT_PHONE = "13800000000";
	public static final String DEFAULT_PASSWORD = "123456";
	public static final long MAX_TEAM = 1000000;

	private static class User {
		String phone, password, inviter;
		List<String> contacts = new ArrayList<String>();
	}

	private static class Session {
		String user;
		String regCode, regPhone, regPassword, regInviter;
		String resetPhone, resetCode;
		boolean resetChecked;
	}

	private final Map<String, User> mUsers = new LinkedHashMap<String, User>();
	private final Map<String, Session> mSessions = new HashMap<String, Session>();
	private final Map<String, String> mLastCodes = new HashMap<String, String>();
	private final SecureRandom mRandom = new SecureRandom();
	private final String mVersion, mLevel;
	private HttpServer mServer;
	private int mRegistCalls;

	/** Starts with one user (pPhone, pPassword) and holds version pVersion at level pLevel. */
	public BackendStandIn(String pPhone, String pPassword, String pVersion, String pLevel) {
		addUser(pPhone, pPassword, null);
		mVersion = pVersion;
		mLevel = pLevel;
	}

	/** Listens on a free loopback port and returns it. */
	public int start() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	public synchronized void addUser(String pPhone, String pPassword, String pInviter) {
		User _User = new User();
		_User.phone = pPhone;
		_User.password = pPassword;
		_User.inviter = pInviter;
		mUsers.put(pPhone, _User);
	}

	public synchronized String getLastCode(String pPhone) {
		return mLastCodes.get(pPhone);
	}

	/** Whether some session is logged in as pPhone. */
	public synchronized boolean hasSession(String pPhone) {
		for (Session _Session : mSessions.values()) {
			if (pPhone.equals(_Session.user)) {
				return true;
			}
		}
		return false;
	}

	public synchronized int getRegistCalls() {
		return mRegistCalls;
	}

	private synchronized void handle(HttpExchange pExchange) throws IOException {
		String _Path = pExchange.getRequestURI().getPath();
		if (_Path.startsWith("/images/personHead/")) {
			reply(pExchange, "image/png", headImage(_Path.substring("/images/personHead/".length())));
			return;
		}
		Map<String, String> _Form = parseForm(new String(pExchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String _Sid = null;
		String _Cookie = pExchange.getRequestHeaders().getFirst("Cookie");
		if (_Cookie != null && _Cookie.startsWith("SID=")) {
			_Sid = _Cookie.substring(4);
		}
		Session _Session = mSessions.get(_Sid);
		if (_Session == null) {
			_Sid = Long.toHexString(mRandom.nextLong());
			_Session = new Session();
			mSessions.put(_Sid, _Session);
			pExchange.getResponseHeaders().add("Set-Cookie", "SID=" + _Sid + "; Path=/");
		}
		String _Reply;
		try {
			_Reply = answer(_Path, _Form, _Session);
		} catch (RuntimeException e) {
			_Reply = "inputError";
		}
		if (_Reply == null) {
			reply(pExchange, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			reply(pExchange, "text/plain; charset=UTF-8", _Reply.getBytes(StandardCharsets.UTF_8));
		}
	}

	private String answer(String pPath, Map<String, String> pForm, Session pSession) {
		User _Me = pSession.user == null ? null : mUsers.get(pSession.user);
		switch (pPath) {
		case "/android/androidRequestlogin.action": {
			JSONObject _Login = JSON.parseObject(pForm.get("LoginDataBean"));
			User _User = mUsers.get(_Login.getString("phonestring"));
			if (_User != null && _User.password.equals(_Login.getString("passwordstring"))) {
				pSession.user = _User.phone;
				return "true";
			}
			return "false";
		}
		case "/android/androidRequesttestUser.action":
			return String.valueOf(_Me != null && _Me.phone.equals(pForm.get("userPhone")));
		case "/android/androidRequestregistStepOne.action": {
			JSONObject _Register = JSON.parseObject(pForm.get("RegisterDataBean"));
			String _Phone = normalize(_Register.getString("phonestring"));
			User _Inviter = mUsers.get(normalize(_Register.getString("upuserstring")));
			if (mUsers.containsKey(_Phone)) {
				return "phoneNUMExist";
			}
			if (_Inviter == null) {
				return "parentNotExist";
			}
			if (!_Inviter.contacts.contains(_Phone)) {
				return "parentNotHavaThis";
			}
			pSession.regPhone = _Phone;
			pSession.regPassword = _Register.getString("passwordstring");
			pSession.regInviter = _Inviter.phone;
			pSession.regCode = sendCode(_Phone);
			return "true";
		}
		case "/android/androidRequestregist.action":
			if (pSession.regCode == null || !pSession.regCode.equals(pForm.get("code"))) {
				return "codeError";
			}
			addUser(pSession.regPhone, pSession.regPassword, pSession.regInviter);
			pSession.regCode = null;
			return "true";
		case "/android/androidRequestfindPwdByPhone.action": {
			String _Phone = normalize(pForm.get("phone"));
			if (!mUsers.containsKey(_Phone)) {
				return "userNotExist";
			}
			pSession.resetPhone = _Phone;
			pSession.resetCode = sendCode(_Phone);
			pSession.resetChecked = false;
			return "true";
		}
		case "/android/androidRequestfindPwdCheckCode.action":
			if (pSession.resetCode == null) {
				return "illegal";
			}
			if (!pSession.resetCode.equals(pForm.get("code"))) {
				return "notEqual";
			}
			pSession.resetChecked = true;
			return "true";
		case "/android/androidRequestfindPwdchange.action":
			if (!pSession.resetChecked) {
				return "illegal";
			}
			mUsers.get(pSession.resetPhone).password = pForm.get("password");
			pSession.resetCode = null;
			pSession.resetChecked = false;
			return "true";
		case "/android/androidRequestgetUserInfo.action":
			return _Me == null ? "notLogin" : userInfo(_Me);
		case "/android/androidRequestgetFriendInfo.action": {
			User _User = mUsers.get(normalize(pForm.get("phone")));
			return _User == null ? "userNotExist" : userInfo(_User);
		}
		case "/android/clientlevelgetVersionInfo.action": {
			Map<String, String> _Version = new LinkedHashMap<String, String>();
			_Version.put("date", new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
			_Version.put("version", mVersion);
			_Version.put("level", mLevel);
			_Version.put("description", "Aclient " + mVersion);
			_Version.put("url", "http://127.0.0.1:" + mServer.getAddress().getPort() + "/apps/Aclient-" + mVersion + ".apk");
			return JSON.toJSONString(_Version);
		}
		case "/android/androidRequestuploadContacts.action": {
			if (_Me == null) {
				return "notLogin";
			}
			StringBuilder _States = new StringBuilder();
			_Me.contacts.clear();
			for (Object _Item : JSONArray.parseArray(pForm.get("contactList"))) {
				String _Phone = normalize(((JSONObject) _Item).getString("phone"));
				User _User = mUsers.get(_Phone);
				_Me.contacts.add(_Phone);
				_States.append(_User == null ? '1' : linked(_Me, _User) ? '2' : '3');
			}
			return _States.toString();
		}
		case "/center/moniDatamoniCalResult.action": {
			if (_Me == null) {
				return "notLogin";
			}
			double _Amount = Double.parseDouble(pForm.get("LoginDataBean").trim());
			Map<String, List<Map<String, String>>> _Result = new LinkedHashMap<String, List<Map<String, String>>>();
			_Result.put("myIncome", Arrays.asList(income(_Me, _Amount)));
			List<Map<String, String>> _Friends = new ArrayList<Map<String, String>>();
			for (User _User : mUsers.values()) {
				if (linked(_Me, _User)) {
					_Friends.add(income(_User, _Amount));
				}
			}
			_Result.put("MoniIncomeList", _Friends);
			return JSON.toJSONString(_Result);
		}
		case "/center/moniDatafreedomMoniCal.action": {
			JSONObject _Input = JSON.parseObject(pForm.get("Monidata2Input"));
			double _Consume = Double.parseDouble(_Input.getString("tgConsume"));
			long _Num = Long.parseLong(_Input.getString("tgNum"));
			int _Depth = Integer.parseInt(_Input.getString("tgDepth"));
			if (_Consume < 0 || _Num < 0 || _Depth < 0) {
				return "inputError";
			}
			long _Team = 0;
			long _Level = 1;
			for (int i = 0; i < _Depth; i++) {
				_Level *= _Num;
				_Team += _Level;
				if (_Team > MAX_TEAM) {
					return "tooMany";
				}
			}
			long _Direct = _Depth > 0 ? _Num : 0;
			Map<String, String> _Output = new LinkedHashMap<String, String>();
			_Output.put("myTeamCount", String.valueOf(_Team));
			_Output.put("myFanli", money(_Consume * 0.10 * _Direct));
			_Output.put("myXiaxianFanli", money(_Consume * 0.05 * (_Team - _Direct)));
			return JSON.toJSONString(_Output);
		}
		case "/center/androidRequestregist":
			mRegistCalls++;
			return "true";
		default:
			return null;
		}
	}

	private Map<String, String> income(User pUser, double pAmount) {
		int _Direct = 0;
		int _Team = 0;
		for (User _User : mUsers.values()) {
			for (String _Up = _User.inviter; _Up != null; _Up = mUsers.get(_Up).inviter) {
				if (_Up.equals(pUser.phone)) {
					_Team++;
					if (_User.inviter.equals(pUser.phone)) {
						_Direct++;
					}
					break;
				}
			}
		}
		Map<String, String> _Income = new LinkedHashMap<String, String>();
		_Income.put("name", name(pUser));
		_Income.put("phone", pUser.phone);
		_Income.put("income", money(pAmount * 0.10 * _Direct));
		_Income.put("teamIncome", money(pAmount * 0.05 * (_Team - _Direct)));
		return _Income;
	}

	private String userInfo(User pUser) {
		return JSON.toJSONString(Arrays.asList("手机：" + pUser.phone, "照片：" + pUser.phone + ".png", "生日：未填写",
				"邀请人：" + (pUser.inviter == null ? "无" : pUser.inviter)));
	}

	private String sendCode(String pPhone) {
		String _Code = String.format("%06d", mRandom.nextInt(1000000));
		mLastCodes.put(pPhone, _Code);
		System.out.println("[stand-in SMS] code for " + pPhone + ": " + _Code);
		return _Code;
	}

	private static boolean linked(User pA, User pB) {
		return pA.phone.equals(pB.inviter) || pB.phone.equals(pA.inviter);
	}

	private static String name(User pUser) {
		return "用户" + pUser.phone.substring(Math.max(0, pUser.phone.length() - 4));
	}

	private static String money(double pValue) {
		return String.format("%.2f", pValue);
	}

	/** "+86 138-0000 0000" and "13800000000" are the same phone. */
	private static String normalize(String pPhone) {
		return pPhone == null ? null : pPhone.replaceAll("[\\s-]", "").replaceFirst("^\\+86", "");
	}

	private static byte[] headImage(String pName) throws IOException {
		BufferedImage _Image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		int _Rgb = new Color(pName.hashCode() | 0x404040).getRGB();
		for (int x = 0; x < 32; x++) {
			for (int y = 0; y < 32; y++) {
				_Image.setRGB(x, y, _Rgb);
			}
		}
		ByteArrayOutputStream _Out = new ByteArrayOutputStream();
		ImageIO.write(_Image, "png", _Out);
		return _Out.toByteArray();
	}

	private static Map<String, String> parseForm(String pBody) {
		Map<String, String> _Form = new HashMap<String, String>();
		for (String _Pair : pBody.split("&")) {
			int _Equals = _Pair.indexOf('=');
			if (_Equals > 0) {
				_Form.put(URLDecoder.decode(_Pair.substring(0, _Equals), StandardCharsets.UTF_8),
						URLDecoder.decode(_Pair.substring(_Equals + 1), StandardCharsets.UTF_8));
			}
		}
		return _Form;
	}

	private static void reply(HttpExchange pExchange, String pType, byte[] pBody) throws IOException {
		reply(pExchange, 200, pType, pBody);
	}

	private static void reply(HttpExchange pExchange, int pStatus, String pType, byte[] pBody) throws IOException {
		pExchange.getResponseHeaders().add("Content-Type", pType);
		pExchange.sendResponseHeaders(pStatus, pBody.length);
		OutputStream _Out = pExchange.getResponseBody();
		_Out.write(pBody);
		_Out.close();
	}
}
