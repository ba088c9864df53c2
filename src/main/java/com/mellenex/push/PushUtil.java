/*
 * Declares the one operation a push implementation provides, which is sending a single
 * PushMessage.
 */
package com.mellenex.push;

import com.mellenex.bean.PushMessage;

public interface PushUtil {

	void pushMessage(PushMessage message);

}
