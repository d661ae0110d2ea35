/*
 * Bound Android service that owns a NetworkUtil and lets callers reach the instance through
 * MsgBinder. onCreate runs before any bind, so networkUtil already exists when a bound caller
 * invokes testfunction.
 */
package com.telbevio.aclient.util;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.telbevio.aclient.networkBeans.NameValueBean;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class ClientService extends Service {

	NetworkUtil networkUtil;

	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return new MsgBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		networkUtil = new NetworkUtil();
	}

	public void testfunction() {
		Log.d("client", "ClientService -> testfunction");
		// The request runs on its own thread because Android forbids network I/O on the main
		// thread. Exceptions are only printed and are not passed back to the caller.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new NameValueBean("d", "ddd"));
				try {
					networkUtil.executeRequest("/center/androidRequestregist", params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

		// This is logged as soon as the thread starts, normally before the request has finished.
		Log.d("client", "ClientService -> testfunction -> end");
	}

	public class MsgBinder extends Binder {
		/**
		 * Returns the enclosing service itself, so callers get direct method access without any
		 * IPC.
		 */
		public ClientService getService() {
			return ClientService.this;
		}
	}
}
