/*
 * Provides an implementation of the PushUtil interface, whose push method takes a PushMessage.
 */
package com.mellenex.push;

import com.mellenex.bean.PushMessage;

public class BaiduPushUtil implements PushUtil {

	@Override
	public void pushMessage(PushMessage message) {
	}

}
