/*
 * Extends RPCBase without adding behavior; the constructor only passes the context up.
 */
package com.telbevio.aclient.RPCServer;

import android.content.Context;

public class RPCInvitation extends RPCBase {

	public RPCInvitation(Context pContext) {
		super(pContext);
	}

}
