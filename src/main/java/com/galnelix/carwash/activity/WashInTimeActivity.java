/*
 * Lets the user switch the "wash on arrival" service on or off and set its surcharge. Both the
 * switch button and the set button post to the SET_PRICE service: the switch sends the flipped
 * state with price 0 and no tag, the set button sends state 1 with the typed price and tag
 * "price". onConectOver tells the two replies apart, updates mServiceState and the checkbox, and
 * saves both values in UserDataManager. finish refuses to close while the service is on without a
 * nonzero price, and otherwise returns the state to the caller as the "serviceState" extra.
 */
package com.galnelix.carwash.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.galnelix.base.ZwyCommon;
import com.galnelix.carwashbusinesses.R;
import com.galnelix.data.NetDataDecode;
import com.galnelix.data.UserDataManager;
import com.galnelix.decode.ProgressDialogManager;
import com.galnelix.decode.TitleManager;
import com.galnelix.net.ZwyDefine;

import java.util.HashMap;

public class WashInTimeActivity extends SuperActivity implements View.OnClickListener, NetDataDecode.OnNetRequestListener {
	
	Activity mParent;
	private EditText mTxtPrice;
	CheckBox mCheckboxBespeakService;
	/**
	 * Set from the intent in onCreate, then kept equal to the checkbox by its listener.
	 */
	boolean mServiceState;
	
	@Override
	public void onClick(View v) {
		ZwyCommon.hideInputMethod(mParent);
		int id = v.getId();
		switch (id) {
		case R.id.title_left_text:
			finish();
			break;
		case R.id.btn_service:
			changeState();
			break;
		case R.id.btn_set:
			setPrice();
			break;
		}
	}
	
	private void setPrice(){
		String price = mTxtPrice.getText().toString();
		if(TextUtils.isEmpty(price)){
			ZwyCommon.showToast("请输入价格！");
		}else{
			ProgressDialogManager.showWaiteDialog(this, "正在操作，请稍候~");
			String url = ZwyDefine.getUrl(ZwyDefine.SET_PRICE);
			HashMap<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("immediately_wash", "1");
			dataMap.put("immediately_wash_price", price);
			NetDataDecode.loadDataPost(url, dataMap, ZwyDefine.SET_PRICE, this, "price");
		}
	}
	
	private void changeState(){
		ProgressDialogManager.showWaiteDialog(this, "正在操作，请稍候~");
		// Sends the opposite of the current state; the checkbox itself changes only after the
		// server confirms.
		String s = mServiceState ? "0" : "1";
		
		String url = ZwyDefine.getUrl(ZwyDefine.SET_PRICE);
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("immediately_wash", s);
		dataMap.put("immediately_wash_price", "0");
		NetDataDecode.loadDataPost(url, dataMap, ZwyDefine.SET_PRICE, this);
		// Clearing the field and sending no tag is what lets onConectOver treat the reply as a
		// toggle rather than a price change.
		mTxtPrice.setText("");
	}
	
	private View mLayoutSetPrice;
	@Override
	public void initView() {
		mLayoutSetPrice = findViewById(R.id.layout_set_price);
		mTxtPrice = (EditText) findViewById(R.id.txt_price);
		findViewById(R.id.btn_set).setOnClickListener(this);
		findViewById(R.id.title_left_text).setOnClickListener(this);
		findViewById(R.id.btn_service).setOnClickListener(this);
		mCheckboxBespeakService = (CheckBox) findViewById(R.id.checkbox_service);
		final TextView txtService = (TextView) findViewById(R.id.txt_service);
		final TextView txtServiceTip = (TextView) findViewById(R.id.txt_service_tip);
		// loadLayout's setChecked triggers this listener, which is what updates mServiceState and
		// shows or hides the price row.
		mCheckboxBespeakService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mServiceState = isChecked;
				if(isChecked){
					txtService.setText("已开");
					txtServiceTip.setText("用户到店，只要加价即可不用排队，立即洗车。");
					mLayoutSetPrice.setVisibility(View.VISIBLE);
				}else{
					txtService.setText("已关");
					txtServiceTip.setText("不支持用户加价洗车。");
					mLayoutSetPrice.setVisibility(View.GONE);
				}
			}
		});
		// mServiceState here is still the intent value, since onCreate reads it before initView;
		// when on, the saved price is prefilled with the cursor at its end.
		if(mServiceState){
			mTxtPrice.setText(UserDataManager.getInstance().getString("immediately_wash_price"));
			mTxtPrice.setSelection(mTxtPrice.getText().length());
		}else{
			mTxtPrice.setText("");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wash_intime);
		// Defaults to off when the caller passes no extra.
		mServiceState = getIntent().getBooleanExtra("serviceState", false);
		mParent = this;
		
		initView();
		initData();
		// Must follow initView so the checkbox listener is in place when the state is applied.
		loadLayout();
	}
	
	private void loadLayout(){
		if(mServiceState){
			mCheckboxBespeakService.setChecked(true);
		}else{
			mCheckboxBespeakService.setChecked(false);
		}
	}
	
	@Override
	public void initTitle(){
		new TitleManager(this, "到店即洗", this).HideImageView(TitleManager.RIGHT_INDEX).HideImageView(TitleManager.RIGHT_INDEX);
	}
	
	private void initData(){
	}
	
	@Override
	public void onConectOver(NetDataDecode decode, int type, String tag) {
		ProgressDialogManager.cancelWaiteDialog();
		if(decode.isLoadOk()){
			if(type == ZwyDefine.SET_PRICE){
				
				double price = 0;
				try{
					price = Double.parseDouble(mTxtPrice.getText().toString());
				}catch(Exception e){
					// not a number: treated as 0
				}
				// a reply to the switch (sent untagged, with a cleared field) toggles it; a reply
				// to the price button keeps it on
				if(price == 0 && tag == null){
					// For example, off and a reply to the switch: state becomes true, the checkbox
					// is checked and the price row shown.
					mServiceState = !mServiceState;
					loadLayout();
				}else{
					// Set button with "5" parses to 5.0 and lands here, and finish then closes;
					// with "0" the tag still leads here, but finish stays open with its warning.
					ZwyCommon.showToast("设置价格成功！");
					finish();
				}
				
				// Runs after either branch; after a toggle the field was cleared, so the saved
				// price is empty.
				UserDataManager.getInstance().put("immediately_wash", mServiceState ? "1" : "0");
				UserDataManager.getInstance().put("immediately_wash_price", mTxtPrice.getText().toString());
				UserDataManager.getInstance().save();
			}
		}else{
			ZwyCommon.showToast(decode.getMessage());
		}
	}
	
	@Override
	public void finish() {
		// Keeps the screen open while on with a zero or unparseable price, such as empty or "abc";
		// the title back button also goes through here.
		if(mServiceState){
			
			double price = 0;
			try{
				price = Double.parseDouble(mTxtPrice.getText().toString());
			}catch(Exception e){
				// not a number: treated as 0
			}
			if(price == 0){
				ZwyCommon.showToast("您已开启到店即洗功能，请设置加价金额 ！");
			}else{
				Intent intent = new Intent();
				intent.putExtra("serviceState", mServiceState);
				setResult(RESULT_OK, intent);
				super.finish();
			}
			
		}else{
			Intent intent = new Intent();
			intent.putExtra("serviceState", mServiceState);
			setResult(RESULT_OK, intent);
			super.finish();
		}
	}
	
}
