package com.galnelix.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.galnelix.app.ZwyContextKeeper;

/**
 * Device facts sent in the request headers.
 */
public class ZwyOSInfo {

	/**
	 * The device id: Android's own id, as the IMEI needs a permission the app does not ask for.
	 */
	public static String getImei() {
		String id = Settings.Secure.getString(ZwyContextKeeper.getInstance().getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// ANDROID_ID can be null; empty text is given in its place, so callers always get a
		// string.
		return id == null ? "" : id;
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	public static String getPhoneVersionName() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * MD5 of the app's signing certificate, or empty when it cannot be read.
	 */
	public static String getMd5Sign() {
		Context context = ZwyContextKeeper.getInstance();
		try {
			// Only the first signer is hashed; a missing package or an empty signature array ends
			// in the catch and gives empty text.
			return MD5Util.getMD5String(context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray());
		} catch (Exception e) {
			return "";
		}
	}
}
