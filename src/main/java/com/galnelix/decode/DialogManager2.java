/*
 * Shows a confirm dialog with a title and two groups of three message lines, and reports which
 * button was pressed. init builds the dialog once from pay_dialog_2 and keeps its text views;
 * showDialogInfo fills them, hides each line whose text is empty and shows the dialog. Pressing
 * cancel or sure dismisses the dialog first, then passes "cancel" or "ok" to the listener set
 * through setOnDialogClickListener. Because the views are kept, one instance can be shown again
 * with new texts.
 */
package com.galnelix.decode;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galnelix.carwashbusinesses.R;

public class DialogManager2 implements View.OnClickListener {
	Dialog payDialog;
	TextView title_text;
	
	TextView message_info1_text;
	TextView message_info1_center_text;
	TextView message_info1_detail_text;
	
	TextView message_info2_text;
	TextView message_info2_center_text;
	TextView message_info2_detail_text;
	
	TextView cancel_text;
	TextView sure_text;
	
	Activity activity;
	public DialogManager2(Activity activity) {
		this.activity = activity;
		init();
	}

	public void showDialogInfo(String title,
			String message_info1,
			String message_info1_center,
			String message_info1_detail,
			String message_info2,
			String message_info2_center,
			String message_info2_detail) {
		
		// An empty title falls back to the app name rather than a blank header.
		if(TextUtils.isEmpty(title)) {
			title_text.setText(R.string.app_name);
		}else {
			title_text.setText(title);
		}
		
		if(TextUtils.isEmpty(message_info1)) {
			message_info1_text.setVisibility(View.GONE);
		}else {
		    // Each line is made visible again when it has text, since an earlier call may have
		    // hidden it; without this a reused dialog would keep that line gone.
		    message_info1_text.setVisibility(View.VISIBLE);
			message_info1_text.setText(message_info1);
		}
		
		if(TextUtils.isEmpty(message_info1_center)) {
			message_info1_center_text.setVisibility(View.GONE);
		}else {
		    message_info1_center_text.setVisibility(View.VISIBLE);
		    message_info1_center_text.setText(message_info1_center);
		}
		
		if(TextUtils.isEmpty(message_info1_detail)) {
			message_info1_detail_text.setVisibility(View.GONE);
		}else {
		    message_info1_detail_text.setVisibility(View.VISIBLE);
		    message_info1_detail_text.setText(message_info1_detail);
		}
		
		if(TextUtils.isEmpty(message_info2)) {
			message_info2_text.setVisibility(View.GONE);
		}else {
		    message_info2_text.setVisibility(View.VISIBLE);
			message_info2_text.setText(message_info2);
		}
		
		if(TextUtils.isEmpty(message_info2_center)) {
			message_info2_center_text.setVisibility(View.GONE);
		}else {
		    message_info2_center_text.setVisibility(View.VISIBLE);
		    message_info2_center_text.setText(message_info2_center);
		}
		
		if(TextUtils.isEmpty(message_info2_detail)) {
			message_info2_detail_text.setVisibility(View.GONE);
		}else {
		    message_info2_detail_text.setVisibility(View.VISIBLE);
		    message_info2_detail_text.setText(message_info2_detail);
		}
		
		
		// Showing is skipped while the activity is finishing and when the dialog is already up, so
		// a repeat call on an open dialog just updates its texts.
		if((activity!=null) && (payDialog!=null) && (!activity.isFinishing()) && (!payDialog.isShowing())) {
			payDialog.show();
		}
	}

	private void init() {
		// Runs once from the constructor; with no activity nothing is built.
		if ((payDialog == null) && (activity != null)) {
			payDialog = new Dialog(activity, R.style.selectorDialog);
			payDialog.setContentView(R.layout.pay_dialog_2);
			title_text = (TextView) payDialog.findViewById(R.id.title_text);
			
			message_info1_text = (TextView) payDialog.findViewById(R.id.message_info1_text);
			message_info1_center_text = (TextView) payDialog.findViewById(R.id.message_info1_center_text);
			message_info1_detail_text = (TextView) payDialog.findViewById(R.id.message_info1_detail_text);
			
			message_info2_text = (TextView) payDialog.findViewById(R.id.message_info2_text);
			message_info2_center_text = (TextView) payDialog.findViewById(R.id.message_info2_center_text);
			message_info2_detail_text = (TextView) payDialog.findViewById(R.id.message_info2_detail_text);
			
			cancel_text = (TextView) payDialog.findViewById(R.id.cancel_text);
			sure_text = (TextView) payDialog.findViewById(R.id.sure_text);
			sure_text.setOnClickListener(this);
			cancel_text.setOnClickListener(this);
		}
	}

	/**
	 * Optional; with none set, a button press only dismisses the dialog.
	 */
	OnDialogClickListener listener;
	public void setOnDialogClickListener(OnDialogClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (payDialog != null) {
			// The dialog is dismissed before the listener runs, so the listener may call
			// showDialogInfo to open it again.
			payDialog.dismiss();
		}
		switch (id) {

		case R.id.cancel_text:
			if (listener != null) {
				listener.onClickListener("cancel");
			}
			break;

		case R.id.sure_text:
			if (listener != null) {
				listener.onClickListener("ok");
			}
			break;

		default:
			break;
		}
	}
}
