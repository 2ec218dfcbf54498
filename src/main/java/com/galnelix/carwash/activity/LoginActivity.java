/*
 * Reads a phone number and password, enables the login button only while both are filled, and
 * checks them on click before posting them to LOGIN. A successful LOGIN reply stores the user data
 * and password, then posts STORE_INFO with this same activity as listener. The STORE_INFO reply
 * copies store fields into UserDataManager and saves them. One waiting dialog covers both
 * requests, so it stays open between them. Back and the title's left text both call
 * ActivityManager's exit.
 */
package com.galnelix.carwash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galnelix.base.ZwyCommon;
import com.galnelix.carwashbusinesses.R;
import com.galnelix.data.CommonDataInfo;
import com.galnelix.data.NetDataDecode;
import com.galnelix.data.UserDataManager;
import com.galnelix.decode.ActivityManager;
import com.galnelix.decode.ProgressDialogManager;
import com.galnelix.net.ZwyDefine;

import java.util.HashMap;
import java.util.Locale;

/**
 * Login screen. A successful login (LOGIN) is followed straight away by a store-info request
 * (STORE_INFO); the main screen opens only after both succeed.
 */
public class LoginActivity extends SuperActivity {
	Button login_button;
	EditText phone_edit,password_edit;
	/**
	 * Filled by refreshButton on every edit, so login and the LOGIN reply handler read these
	 * cached strings rather than the views; the password is cached lowercased.
	 */
	String phone_number,password;
	/**
	 * Set in onCreate from the launching intent's need_close extra, and false when that extra is
	 * absent.
	 */
	boolean need_close=false;	
	
	/**
	 * Shared by both fields, so each keystroke refreshes the cached values and the button state.
	 */
	TextWatcher watcher=new TextWatcher(){
		@Override
		public void afterTextChanged(Editable s) {
			
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			refreshButton();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_view);
		need_close=getIntent().getBooleanExtra("need_close", false);
	}

	@Override
	public void onClick(View v) {
		ZwyCommon.hideInputMethod(this);
		switch(v.getId()){
		case R.id.login_button:
			login();
			break;
		case R.id.title_left_text:
			ActivityManager.getInstance().exit();
			break;		
		}			
	}
	
	@Override
	public void onBackPressed() {
		// Calls ActivityManager's exit before the normal back handling, the same action as the
		// title's left text.
		ActivityManager.getInstance().exit();
		super.onBackPressed();
	}

	@Override
	public void initTitle() {}

	@Override
	public void initView() {
		login_button=(Button)this.findViewById(R.id.login_button);
		phone_edit=(EditText)this.findViewById(R.id.phone_edit);
		password_edit=(EditText)this.findViewById(R.id.password_edit);
		login_button.setOnClickListener(this);
		phone_edit.addTextChangedListener(watcher);
		password_edit.addTextChangedListener(watcher);
		refreshButton();
	}
	
	private void login(){					
		// Checks run in order: empty phone, phone shorter than 11 characters, empty password. A
		// 10-digit entry such as 1380013800 gets the wrong-number toast, while 11 or more
		// characters pass.
		if(TextUtils.isEmpty(phone_number)){				
			ZwyCommon.showToast("请输入手机账号");
		}else if(phone_number.length()<11){				
			ZwyCommon.showToast("请输入正确的手机账号");
		}else if(TextUtils.isEmpty(password)){				
			ZwyCommon.showToast("请输入密码");
		}else{	
			ProgressDialogManager.showWaiteDialog(this, "正在登录，请稍候...");	
			
			String url=ZwyDefine.getUrl(ZwyDefine.LOGIN);
			HashMap<String, Object> dataMap=new HashMap<String, Object>();			
			dataMap.put("phone_number", phone_number);
			dataMap.put("password", password);		
			
			// The LOGIN request code lets onConectOver tell this reply apart from the later
			// STORE_INFO one.
			NetDataDecode.loadDataPost(url, dataMap, ZwyDefine.LOGIN, this);				
		}
	
	}
	
	private void getInfo(){	
		
		// Posts an empty parameter map. It is called only after a LOGIN reply has been stored, and
		// its reply lands in onConectOver under STORE_INFO.
		String url=ZwyDefine.getUrl(ZwyDefine.STORE_INFO);
		HashMap<String, Object> dataMap=new HashMap<String, Object>();		
		NetDataDecode.loadDataPost(url, dataMap, ZwyDefine.STORE_INFO, this);		
	}

	@Override
	public void onConectOver(NetDataDecode decode, int aCode, String curUrl) {		
		// Dispatches on the request code; replies with any other code are ignored.
		if(aCode==ZwyDefine.LOGIN){
			if(decode.isLoadOk()){	
				CommonDataInfo login_info=decode.getDataInfo();
				UserDataManager.getInstance().initUserData(login_info);	
				// The stored password is the lowercased text that refreshButton captured.
				UserDataManager.getInstance().setpassword(password);
				// The waiting dialog is left open here because the STORE_INFO request continues
				// the same login step.
				getInfo();
							
			}else{		
				ProgressDialogManager.cancelWaiteDialog();
				ZwyCommon.showToast(decode.getMessage());
			}
		}else if(aCode==ZwyDefine.STORE_INFO){
			ProgressDialogManager.cancelWaiteDialog();
			if(decode.isLoadOk()){	
				CommonDataInfo info=decode.getDataInfo();		
	          	String store_name=info.getString("name");    
	         	String standard=info.getString("standard");    
	           	String store_id=info.getString("store_id");    
	           	String suv=info.getString("suv");  
	           	String seven=info.getString("seven");    
	           	String bespeak=info.getString("bespeak");  
	           	String immediately_wash=info.getString("immediately_wash");    
	           	String immediately_wash_price=info.getString("immediately_wash_price");   
	           	String star_level=info.getString("star_level");   
	           	String in_service=info.getString("in_service");   
	           		           	
	           	UserDataManager.getInstance().put("standard", standard);
	           	UserDataManager.getInstance().put("store_name", store_name);
	           	UserDataManager.getInstance().put("store_id", store_id);
	           	UserDataManager.getInstance().put("suv", suv);
	           	UserDataManager.getInstance().put("seven", seven);
	           	UserDataManager.getInstance().put("bespeak", bespeak);
	           	UserDataManager.getInstance().put("in_service", in_service);
	           	// Empty or missing values get defaults: immediately_wash and its price become "0"
	           	// and star_level becomes "10". The other fields are stored as returned.
	           	UserDataManager.getInstance().put("immediately_wash",TextUtils.isEmpty(immediately_wash)?"0":immediately_wash );
	           	UserDataManager.getInstance().put("immediately_wash_price", TextUtils.isEmpty(immediately_wash_price)?"0":immediately_wash_price);
	           	UserDataManager.getInstance().put("star_level",TextUtils.isEmpty(star_level)?"10":star_level);
	          	// A single save follows all the puts, so the store fields are written together.
	          	UserDataManager.getInstance().save();
	          
				Intent intent=new Intent();
				intent.setClass(this, MainActivity.class);
				startActivity(intent);
				// Finishing removes the login screen, so back from MainActivity does not return
				// here.
				finish();
			}else{		
				ProgressDialogManager.cancelWaiteDialog();
				ZwyCommon.showToast(decode.getMessage());
			}
		}
	}
	
	/**
	 * Captures both fields into the cached strings. The phone number keeps its case, while the
	 * password is lowercased with the Chinese locale, so "Pass1" is cached as "pass1".
	 */
	private void refreshButton(){
		phone_number=phone_edit.getEditableText().toString();
		password=password_edit.getEditableText().toString().toLowerCase(Locale.CHINA);
		if(TextUtils.isEmpty(phone_number)||TextUtils.isEmpty(password)){
			login_button.setEnabled(false);
		}else{
			
			login_button.setEnabled(true);
		}
	
	}	

}
