/*
 * Receives the binder of a bound ClientService and keeps the service instance. getClientService
 * returns null until onServiceConnected has run.
 */
package com.telbevio.aclient.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class ClientServiceConnection implements ServiceConnection {

	private ClientService clientService;

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The cast only works when the service runs in the caller's process, where the binder is
		// the MsgBinder object itself.
		clientService = ((ClientService.MsgBinder)service).getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}

	public ClientService getClientService() {
		return clientService;
	}

	public void setClientService(ClientService clientService) {
		this.clientService = clientService;
	}
}
