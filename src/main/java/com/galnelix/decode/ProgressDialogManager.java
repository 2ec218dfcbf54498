/*
 * Shows and cancels one app-wide progress dialog, held in a static field; showing always cancels
 * the previous dialog first.
 */
package com.galnelix.decode;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One wait dialog at a time.
 */
public class ProgressDialogManager {
	static ProgressDialog waiteDialog;

	public static void showWaiteDialog(Activity activity, String message) {
		cancelWaiteDialog();
		// A finishing activity gets no dialog, and the field then stays null.
		if (!activity.isFinishing()) {
			waiteDialog = new ProgressDialog(activity);
			waiteDialog.setMessage(message);
			waiteDialog.show();
		}
	}

	public static void cancelWaiteDialog() {
		if (waiteDialog != null) {
			if (waiteDialog.isShowing()) {
				waiteDialog.dismiss();
			}
			waiteDialog = null;
		}
	}
}
