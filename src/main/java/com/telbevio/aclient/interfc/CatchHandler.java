/*
 * Lets an implementer hand out one shared android.os.Handler to other code.
 */
package com.telbevio.aclient.interfc;

import android.os.Handler;

public interface CatchHandler {//提供接口，用于产生全局handler
public Handler getHandler();
}
