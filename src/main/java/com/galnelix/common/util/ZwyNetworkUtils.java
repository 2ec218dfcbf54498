/*
 * Asks ConnectivityManager, through the application context, whether there is an active network
 * that is connected.
 */
package com.galnelix.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galnelix.app.ZwyContextKeeper;

public class ZwyNetworkUtils {

	/**
	 * 网络是否可用
	 */
	public static boolean isNetCanUse() {
		ConnectivityManager manager = (ConnectivityManager) ZwyContextKeeper.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as unusable.
		return info != null && info.isConnected();
	}
}
