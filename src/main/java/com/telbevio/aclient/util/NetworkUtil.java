package com.telbevio.aclient.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 与服务器通讯：表单 POST，返回应答正文。服务器会话的 Cookie 由所有实例共用。
 */
public class NetworkUtil {

	private static String sCookie;

	/**
	 * 服务器地址：系统属性 aclient.server（host:port），否则为 Configures 中的地址
	 */
	public static String getServerAddress() {
		return "http://" + System.getProperty("aclient.server", Configures.SERVER_IP + ":" + Configures.SERVER_PORT);
	}

	public String executeRequest(String pPath, List<NameValuePair> pParams) throws IOException {
		StringBuilder _Body = new StringBuilder();
		for (NameValuePair _Pair : pParams) {
			if (_Body.length() > 0) {
				_Body.append('&');
			}
			_Body.append(URLEncoder.encode(_Pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(_Pair.getValue(), "UTF-8"));
		}
		URL _Url = new URL(getServerAddress() + Configures.SERVER_SUBWEB + pPath);
		HttpURLConnection _Connection = (HttpURLConnection) _Url.openConnection();
		try {
			_Connection.setConnectTimeout(10000);
			_Connection.setReadTimeout(20000);
			_Connection.setRequestMethod("POST");
			_Connection.setDoOutput(true);
			_Connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			if (sCookie != null) {
				_Connection.setRequestProperty("Cookie", sCookie);
			}
			OutputStream _Out = _Connection.getOutputStream();
			_Out.write(_Body.toString().getBytes("UTF-8"));
			_Out.close();
			int _Code = _Connection.getResponseCode();
			if (_Code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + _Code + " " + pPath);
			}
			String _SetCookie = _Connection.getHeaderField("Set-Cookie");
			if (_SetCookie != null) {
				sCookie = _SetCookie.split(";")[0];
			}
			InputStream _In = _Connection.getInputStream();
			ByteArrayOutputStream _Reply = new ByteArrayOutputStream();
			byte[] _Buffer = new byte[4096];
			int _Read;
			while ((_Read = _In.read(_Buffer)) != -1) {
				_Reply.write(_Buffer, 0, _Read);
			}
			_In.close();
			return _Reply.toString("UTF-8");
		} finally {
			_Connection.disconnect();
		}
	}

	public static boolean isNetworkAvailable(Context pContext) {
		ConnectivityManager _Manager = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo _Info = _Manager.getActiveNetworkInfo();
		return _Info != null && _Info.isConnected();
	}

	/**
	 * 提示网络未打开，可在任意线程调用
	 */
	public static void toast(final Context pContext) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(pContext, "亲！您的网络连接未打开哦", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
