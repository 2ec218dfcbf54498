/*
 * Info logging that reaches Log.i only while DEBUG is set to true.
 */
package com.galnelix.base;

import android.util.Log;

public class ZwyLog {
	public static boolean DEBUG = false;

	public static void i(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, msg);
		}
	}
}
