package com.galnelix.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnelix.app.ZwyContextKeeper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small settings kept in SharedPreferences, and the app's version name.
 */
public class ZwyPreferenceManager {
	/**
	 * Renaming this starts from empty preferences; values saved under the old name are not read.
	 */
	static final String PREFERENCE_NAME = "zwy_preference";

	static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static String getVersionName() {
		Context context = ZwyContextKeeper.getInstance();
		try {
			// A failed lookup gives empty text rather than null.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static void setServiceStatus(String in_service) {
		// commit() writes before it returns.
		getPreferences(ZwyContextKeeper.getInstance()).edit()
				.putString("in_service", in_service).commit();
	}

	/**
	 * The automatic update check runs at most once a day: true only on the first call of a day.
	 */
	public static boolean shouldShowUpdate(Context context) {
		// Day text in the device's time zone, so a new day starts at local midnight.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		SharedPreferences preferences = getPreferences(context);
		if (today.equals(preferences.getString("update_day", null))) {
			return false;
		}
		// Recorded before true is returned, so a second call on the same day gives false even if
		// the check then fails.
		preferences.edit().putString("update_day", today).commit();
		return true;
	}
}
