/*
 * Lets a store edit its booking settings: an on/off switch for the booking service, a morning and
 * an afternoon time range, and a reward price. Values cached in UserDataManager are shown first,
 * then a STORE_INFO request refreshes them. Time picks go through TimeSelectManager into
 * onTimeSelected, and the set button posts everything with CONFIG_CHANGE. The switch is a separate
 * CHANGE_BESPEAK_SERVICE_SATE request whose confirmed result drives the checkbox, and the checkbox
 * listener updates labels, visibility and the stored flag. All replies come back through
 * onConectOver keyed by request id, and finish() hands the final switch state back to the caller.
 */
package com.galnelix.carwash.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.galnelix.base.ZwyCommon;
import com.galnelix.base.ZwyLog;
import com.galnelix.carwashbusinesses.R;
import com.galnelix.data.CommonDataInfo;
import com.galnelix.data.NetDataDecode;
import com.galnelix.data.UserDataManager;
import com.galnelix.decode.ProgressDialogManager;
import com.galnelix.decode.TimeSelectManager;
import com.galnelix.decode.TitleManager;
import com.galnelix.net.ZwyDefine;

import java.util.HashMap;

/**
 * 预约设置
 */
public class BeSpeakSetActivity extends SuperActivity implements TimeSelectManager.onTimeSelectListener {
	View am_time_view;
	TextView am_time_text;
	View pm_time_view;
	TextView pm_time_text;
	Button set_button;
	EditText price_text;

	TimeSelectManager timeSelectManager;
	/**
	 * True when the morning row opened the picker, false for the afternoon row; onTimeSelected
	 * reads it to decide which pair of times to overwrite.
	 */
	boolean select_model_am = true;

	/**
	 * Times are kept without the seconds part; these defaults are replaced in onCreate by cached
	 * values and restored by refreshTime() when the morning start is empty.
	 */
	String am_start_time = "06:00";
	String am_end_time = "12:00";
	String pm_start_time = "12:00";
	String pm_end_time = "18:00";
	/**
	 * Reward price as text; refreshButton() copies it out of price_text on every edit.
	 */
	String bespeak_reward;
	/**
	 * Booking service on/off; it starts from the caller's intent extra and is returned by
	 * finish().
	 */
	boolean bespreakState;

	CheckBox mCheckboxBespeakService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bespeak_set_view);
		// Cached values from earlier sessions are loaded before any view is filled.
		am_start_time = userDataManager.getString("am_start_time");
		am_end_time = userDataManager.getString("am_end_time");
		pm_start_time = userDataManager.getString("pm_start_time");
		pm_end_time = userDataManager.getString("pm_end_time");
		bespeak_reward = userDataManager.getString("bespeak_reward");
		// The cached values are shown at once. getInfo() replaces them when the STORE_INFO response
		// arrives.
		refreshTime();
		getInfo();
		// The switch state comes from the caller rather than the cache, so opening the screen
		// without the extra shows the service as off.
		bespreakState = getIntent().getBooleanExtra("bespreakState", false);
		loadLayout();
	}

	/**
	 * 加载数据
	 */
	private void loadLayout() {
		// setChecked() calls the checkbox listener only when the checked state actually changes,
		// so this is what updates labels, visibility and the stored flag after a confirmed toggle.
		if (bespreakState) {// 已开
			mCheckboxBespeakService.setChecked(true);
		} else {// 已关
			mCheckboxBespeakService.setChecked(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_text:
			finish();
			break;
		case R.id.btn_bespeak_service:// 预约服务
			changeServiceState();
			break;
		case R.id.am_time_view:
			select_model_am = true;
			// A new picker is built per click, loaded with the morning list resource; its result
			// arrives in onTimeSelected.
			timeSelectManager = new TimeSelectManager(this, R.array.am_time_list,this);
			timeSelectManager.show();
			break;
		case R.id.pm_time_view:
			select_model_am = false;
			timeSelectManager = new TimeSelectManager(this, R.array.pm_time_list,this);
			timeSelectManager.show();
			break;
		case R.id.set_button:
			uploadConfig();
			break;
		default:
			break;
		}
	}

	private void getInfo() {
		int type = ZwyDefine.STORE_INFO;
		String url = ZwyDefine.getUrl(type);
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		// The request carries no parameters; the reply is handled in the STORE_INFO branch of
		// onConectOver.
		NetDataDecode.loadDataPost(url, dataMap, type,BeSpeakSetActivity.this);
	}

	private void uploadConfig() {
		// The dialog stays up until the CONFIG_CHANGE reply arrives in onConectOver, which cancels
		// it on success or failure.
		ProgressDialogManager.showWaiteDialog(this, "正在提交，请稍候~");
		int type = ZwyDefine.CONFIG_CHANGE;
		String url = ZwyDefine.getUrl(type);
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		ZwyLog.i("test", "am_start_time = " + am_start_time);
		ZwyLog.i("test", "am_end_time = " + am_end_time);
		dataMap.put("bespeak_reward", bespeak_reward);
		// Seconds are appended, e.g. 06:00 is sent as 06:00:00; onConectOver cuts them off again
		// on the way back.
		dataMap.put("am_start_time", am_start_time + ":00");
		dataMap.put("am_end_time", am_end_time + ":00");
		dataMap.put("pm_start_time", pm_start_time + ":00");
		dataMap.put("pm_end_time", pm_end_time + ":00");
		NetDataDecode.loadDataPost(url, dataMap, type, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 改变预约服务的状态 开和关
	 */
	private void changeServiceState() {
		ProgressDialogManager.showWaiteDialog(this, "正在操作，请稍候~");
		String type_ = "";

		if (bespreakState) {
			// The request asks for the opposite of the current state. bespreakState is flipped
			// only after the server confirms, in the CHANGE_BESPEAK_SERVICE_SATE branch.
			type_ = "0";
		} else {
			type_ = "1";
		}
		int type = ZwyDefine.CHANGE_BESPEAK_SERVICE_SATE;
		String url = ZwyDefine.getUrl(type);
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("bespeak", type_);
		NetDataDecode.loadDataPost(url, dataMap, type, this);
	}

	@Override
	public void onConectOver(NetDataDecode aDecode, int aDataID, String aTag) {
		if (aDataID == ZwyDefine.STORE_INFO) {
			if (aDecode.isLoadOk()) {
				CommonDataInfo dataInfo = aDecode.getDataInfo();
				String am_start_time_temp = dataInfo.getString("am_start_time");
				// Each time is taken only when present, and its last three characters are cut off,
				// e.g. 06:00:00 becomes 06:00; a missing value keeps the cached one.
				if (!TextUtils.isEmpty(am_start_time_temp)) {
					am_start_time = am_start_time_temp.substring(0,
							am_start_time_temp.length() - 3);
				}
				am_start_time_temp = dataInfo.getString("am_end_time");
				if (!TextUtils.isEmpty(am_start_time_temp)) {
					am_end_time = am_start_time_temp.substring(0,
							am_start_time_temp.length() - 3);
				}
				am_start_time_temp = dataInfo.getString("pm_start_time");
				if (!TextUtils.isEmpty(am_start_time_temp)) {
					pm_start_time = am_start_time_temp.substring(0,
							am_start_time_temp.length() - 3);
				}
				am_start_time_temp = dataInfo.getString("pm_end_time");
				if (!TextUtils.isEmpty(am_start_time_temp)) {
					pm_end_time = am_start_time_temp.substring(0,
							am_start_time_temp.length() - 3);
				}
				// Unlike the times, the reward is taken even when empty or absent.
				bespeak_reward = dataInfo.getString("bespeak_reward");
				// The merged values are cached before being shown, so the next visit starts from
				// them.
				saveData();
				refreshTime();
			}
		} else if (aDataID == ZwyDefine.CONFIG_CHANGE) {
			ProgressDialogManager.cancelWaiteDialog();
			if (aDecode.isLoadOk()) {
				ZwyCommon.showToast("设置成功");
				// Only a successful upload is cached; on failure the edited values stay on screen
				// but the cache keeps the old ones.
				saveData();
				finish();
			} else {
				ZwyCommon.showToast(aDecode.getMessage());
			}
		} else if (aDataID == ZwyDefine.CHANGE_BESPEAK_SERVICE_SATE) {
			ProgressDialogManager.cancelWaiteDialog();
			if (aDecode.isLoadOk()) {
				// The local state is flipped only now, after the server accepted the change;
				// loadLayout() then moves the checkbox to match.
				bespreakState = !bespreakState;
				loadLayout();
			} else {
				ZwyCommon.showToast(aDecode.getMessage());
			}
		}
	}

	/**
	 * 保存预约数据
	 */
	private void saveData() {
		UserDataManager.getInstance().put("bespeak_reward", bespeak_reward);
		UserDataManager.getInstance().put("am_start_time", am_start_time);
		UserDataManager.getInstance().put("am_end_time", am_end_time);
		UserDataManager.getInstance().put("pm_start_time", pm_start_time);
		UserDataManager.getInstance().put("pm_end_time", pm_end_time);
		UserDataManager.getInstance().save();
	}

	@Override
	public void initTitle() {
		new TitleManager(this, "预约设置", this).HideImageView(TitleManager.RIGHT_INDEX).HideImageView(TitleManager.RIGHT_INDEX);
	}

	@Override
	public void initView() {
		am_time_view = findViewById(R.id.am_time_view);
		am_time_text = (TextView) findViewById(R.id.am_time_text);
		pm_time_view = findViewById(R.id.pm_time_view);
		pm_time_text = (TextView) findViewById(R.id.pm_time_text);
		set_button = (Button) findViewById(R.id.set_button);
		price_text = (EditText) findViewById(R.id.price_text);
		price_text.addTextChangedListener(watcher);
		am_time_view.setOnClickListener(this);
		pm_time_view.setOnClickListener(this);
		set_button.setOnClickListener(this);
		
		findViewById(R.id.btn_bespeak_service).setOnClickListener(this);
		final View layoutSetting = findViewById(R.id.layout_setting);
		mCheckboxBespeakService = (CheckBox) findViewById(R.id.checkbox_bespeak_service);
		final TextView txtBespeakService = (TextView) findViewById(R.id.txt_bespeak_service);
		final TextView txtBespeakServiceTip = (TextView) findViewById(R.id.txt_bespeak_service_tip);
		
		// Any change of the checkbox, by a tap or by loadLayout(), updates the labels, shows or
		// hides the settings block and stores the bespeak flag as 1 or 0.
		mCheckboxBespeakService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				bespreakState = isChecked;
				if(isChecked) {
					txtBespeakService.setText("已开");
					txtBespeakServiceTip.setText("预约服务已开启");
					layoutSetting.setVisibility(View.VISIBLE);
					UserDataManager.getInstance().put("bespeak", "1");
					UserDataManager.getInstance().save();
				} else {
					txtBespeakService.setText("已关");
					txtBespeakServiceTip.setText("预约服务已关闭");
					layoutSetting.setVisibility(View.GONE);
					UserDataManager.getInstance().put("bespeak", "0");
					UserDataManager.getInstance().save();
					// The reward is cleared here. refreshTime() writes it into price_text first,
					// so refreshButton() then re-reads the cleared value.
					bespeak_reward = "";
					refreshTime();
					refreshButton();
				}
				// Runs for both states, so the times and the current reward are written to the
				// cache after every change.
				saveData();
			}
		});
		
		// Sets the button's initial enabled state from whatever price_text holds at this point.
		refreshButton();
	}

	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			refreshButton();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private void refreshButton() {
		// The button is enabled only for text that parses as a float: 12.5 enables it, while an
		// empty field or abc disables it.
		bespeak_reward = price_text.getEditableText().toString();
		try {
			Float.parseFloat(bespeak_reward);
		} catch (Exception e) {
			set_button.setEnabled(false);
			return;
		}
		if (TextUtils.isEmpty(bespeak_reward)) {
			set_button.setEnabled(false);
		} else {
			set_button.setEnabled(true);
		}
	}

	private void refreshTime() {
		// An empty morning start is treated as no settings at all, and all four times fall back to
		// the defaults together.
		if (TextUtils.isEmpty(am_start_time)) {
			am_start_time = "06:00";
			am_end_time = "12:00";
			pm_start_time = "12:00";
			pm_end_time = "18:00";
		}
		am_time_text.setText(am_start_time + "~" + am_end_time);
		pm_time_text.setText(pm_start_time + "~" + pm_end_time);
		ZwyLog.i("test", "refreshTime am_start_time = " + am_start_time);
		// setText also fires the watcher, which re-runs refreshButton(); the cursor is then moved
		// to the end of the text.
		price_text.setText(bespeak_reward);
		price_text.setSelection(price_text.getText().length());
	}

	@Override
	public void onTimeSelected(String start, String end) {
		if (select_model_am) {
			am_start_time = start;
			am_end_time = end;
		} else {
			pm_start_time = start;
			pm_end_time = end;
		}
		refreshTime();
	}

	@Override
	public void finish() {
		// Every finish, including the back key and after a successful upload, returns the current
		// switch state as the bespreakState extra with RESULT_OK.
		Intent intent = new Intent();
		intent.putExtra("bespreakState", bespreakState);
		setResult(Activity.RESULT_OK, intent);
		super.finish();
	}
}
