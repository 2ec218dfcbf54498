/*
 * Shows one coupon's details from the intent extras and lets the merchant confirm it with the
 * server. initView, run from setContentView, reads the id, user_account, service_content and money
 * extras and fills three text views. The verify button opens a confirmation dialog, and its OK
 * button posts VERIFY_PREFERENCE_SERVICE with the id. onConectOver handles every reply the same
 * way, without checking the type. It closes the wait dialog, then on success toasts and finishes
 * the screen, and otherwise shows the server message.
 */
package com.galnelix.carwash.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnelix.base.ZwyCommon;
import com.galnelix.carwashbusinesses.R;
import com.galnelix.data.NetDataDecode;
import com.galnelix.decode.ProgressDialogManager;
import com.galnelix.decode.TitleManager;
import com.galnelix.net.ZwyDefine;

import java.util.HashMap;

/**
 * 优惠服务活动--详情界面
 */
public class VerificationPreferenceServiceActivity extends SuperActivity {
	private TextView textview_one;
	private TextView textview_two;
	private TextView textview_three;
	private Button btn_verify;
	/**
	 * Coupon id from the intent, and the only value sent when verifying; it is null if the extra
	 * is missing.
	 */
	private String id;
	private String user_account;
	private String service_content;
	private String money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verification_preference_service_details);
	}

	@Override
	public void onClick(View v) {
		// This local holds the clicked view's id and hides the id field inside this method.
		int id = v.getId();
		switch (id) {
		case R.id.title_left_text:
			finish();
			break;
		case R.id.btn_verify:
			verifyDialog();
			break;

		default:
			break;
		}
	}

	private void verifyDialog() {
		// Confirmation dialog; cancel just dismisses it, and no request is sent unless OK is
		// pressed.
		final Dialog configDialog = new Dialog(this, R.style.selectorDialog);
		configDialog.setContentView(R.layout.normal_dialog_view);
		TextView dialog_title = (TextView) configDialog.findViewById(R.id.dialog_title);
		TextView dialog_message = (TextView) configDialog.findViewById(R.id.dialog_message);
		dialog_title.setText("提示");
		dialog_message.setText("您确定验证吗？");
		TextView sure_text = (TextView) configDialog.findViewById(R.id.sure_text);
		sure_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes first, and the wait dialog then stays up until onConectOver
				// cancels it.
				configDialog.dismiss();
				ProgressDialogManager.showWaiteDialog(VerificationPreferenceServiceActivity.this, "正在验证，请稍候~");
				int type = ZwyDefine.VERIFY_PREFERENCE_SERVICE;
				String url = ZwyDefine.getUrl(type);
				HashMap<String, Object> dataMap = new HashMap<String, Object>();
				// Reads the field when OK is clicked, so it sends the id set by initView.
				dataMap.put("id", id);
				NetDataDecode.loadDataPost(url, dataMap, type, VerificationPreferenceServiceActivity.this);
			}
		});

		TextView cancel_text = (TextView) configDialog.findViewById(R.id.cancel_text);
		cancel_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				configDialog.dismiss();
			}
		});
		configDialog.show();
	}

	@Override
	public void onConectOver(NetDataDecode decode, int type, String tag) {
		ProgressDialogManager.cancelWaiteDialog();
		if (decode.isLoadOk()) {
			ZwyCommon.showToast("验证已成功");
			finish();
		} else {
			// If reading the message or showing it throws, a fixed failure text is toasted
			// instead.
			try {
				ZwyCommon.showToast(decode.getMessage());
			} catch (Exception e) {
				ZwyCommon.showToast("验证失败，请您重新验证");
			}
		}
	}

	@Override
	public void initTitle() {
		new TitleManager(this, "优惠验证", this).HideImageView(TitleManager.RIGHT_INDEX);
	}

	@Override
	public void initView() {
		// getStringExtra returns null for any extra that is absent.
		id = getIntent().getStringExtra("id");
		user_account = getIntent().getStringExtra("user_account");
		service_content = getIntent().getStringExtra("service_content");
		money = getIntent().getStringExtra("money");
		textview_one = (TextView) findViewById(R.id.textview_one);
		textview_two = (TextView) findViewById(R.id.textview_two);
		textview_three = (TextView) findViewById(R.id.textview_three);
		btn_verify = (Button) findViewById(R.id.btn_verify);
		btn_verify.setOnClickListener(this);
		textview_one.setText(user_account);
		textview_two.setText(service_content);
		textview_three.setText(money);
	}
}
