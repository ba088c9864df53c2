/*
 * Sends push notifications through the Bmob push service, either to every installation or to the
 * installations a query matches. All sends share one BmobPushManager. It is created on first use
 * and bound to the application instance from MyApplication.
 */
package com.mellenex.push;

import cn.bmob.v3.BmobInstallation;
import cn.bmob.v3.BmobPushManager;
import cn.bmob.v3.BmobQuery;

import com.mellenex.application.MyApplication;
import com.mellenex.bean.PushMessage;

public class BmobPushUtil {

	private static BmobPushManager bmobPushManager;

	private static BmobPushManager getManager() {
		if (bmobPushManager == null)
			bmobPushManager = new BmobPushManager<BmobInstallation>(MyApplication.getInstance());
		return bmobPushManager;
	}

	/**
	 * 给所有用户推送信息
	 * 
	 * @param str
	 */
	public static void pushTextToAll(String str) {
		getManager().pushMessageAll(str);
	}

	/**
	 * 给一个用户发送信息
	 * 
	 * @param installId
	 * @param alert
	 * @param message
	 */
	public static void pushMessageToOne(String installId, String alert, PushMessage message) {
	}

	/**
	 * 根据指定条件推送消息
	 */
	public static void pushTextByQuery() {
		BmobQuery<BmobInstallation> query = BmobInstallation.getQuery();
		query.addWhereEqualTo("deviceType", "android");// 设备类型
		BmobPushManager bmobPush = getManager();
		// The query is set on the shared manager before pushMessage is called, so this send
		// reaches only installations whose deviceType column equals "android".
		bmobPush.setQuery(query);
		bmobPush.pushMessage("这是一条推送给所有Android设备的消息。");// 推送消息的内容
	}

}
