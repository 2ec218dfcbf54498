/*
 * Handles JPush broadcasts. For a received message or notification, it hands the extra to the
 * message that PushMessageFactory builds from it. For an opened notification, that message handles
 * the click; failing that, the receiver reads a used-coupon extra itself and opens MainActivity
 * with it.
 */
package com.galnelix.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.galnelix.carwash.activity.MainActivity;
import com.galnelix.modle.IPushMessage;
import com.galnelix.modle.PushMessageFactory;

import org.json.JSONObject;

/**
 * Receives the pushes. The extra is JSON: {"action_type":..., "action":...}; a used coupon comes as
 * {"action_type":"user_used_coupon","id":coupon id}.
 */
public class PushReceiver extends BroadcastReceiver {
	/**
	 * Id of the coupon of the last used-coupon push, read by VerifyActivity.
	 */
	public static String id;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
		IPushMessage message = PushMessageFactory.getPushMessage(extra);
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)
				|| JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
			if (message != null) {
				message.receive(context);
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
			if (message != null) {
				message.onClick(context);
				return;
			}
			// Reached only when the factory gave no message; an extra that is not valid JSON is
			// ignored.
			JSONObject json;
			try {
				json = new JSONObject(extra);
			} catch (Exception e) {
				return;
			}
			if ("user_used_coupon".equals(json.optString("action_type"))) {
				id = json.optString("id");
				Intent i = new Intent(context, MainActivity.class);
				i.putExtra("action_type", "user_used_coupon");
				i.putExtra("id", id);
				// NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP
				// brings back an existing MainActivity and closes the activities above it.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		}
	}
}
