/*
 * Lets a signed-in user change their password. Three fields share one watcher, and it keeps the
 * change button enabled only while none of them is empty. A click checks the entries and posts the
 * old and new password to the CHANGE_PASSWORD endpoint. The reply comes back in onConectOver,
 * which on success clears and saves the stored user data and opens LoginActivity in a new task.
 * The watcher and refreshButton read the field references that initView assigns.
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

import com.galnelix.app.ZwyContextKeeper;
import com.galnelix.base.ZwyCommon;
import com.galnelix.carwashbusinesses.R;
import com.galnelix.data.NetDataDecode;
import com.galnelix.data.UserDataManager;
import com.galnelix.decode.ProgressDialogManager;
import com.galnelix.decode.TitleManager;
import com.galnelix.net.ZwyDefine;

import java.util.HashMap;
import java.util.Locale;

public class ChangeLogoPasswordActivity  extends SuperActivity {
	EditText old_password_edit,new_password_edit,reput_password_edit;
	Button change_button;
	
	/**
	 * Attached to all three password fields, so every edit re-runs refreshButton and the button
	 * follows the current text.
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
		setContentView(R.layout.change_logo_password_view);
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden for every click, including the title's back text, before the view
		// id is dispatched.
		ZwyCommon.hideInputMethod(this);
		switch(v.getId()){
		case R.id.change_button:
			changePassword();
			break;
		case R.id.title_left_text:
			finish();
			break;			
		}			
	}

	@Override
	public void initTitle() {
		// The right-side title image is hidden, which leaves the left title text as the back
		// control handled in onClick.
		new TitleManager(this, "修改密码", this).HideImageView(TitleManager.RIGHT_INDEX);	
		
	}

	@Override
	public void initView() {
		change_button=(Button)this.findViewById(R.id.change_button);
		old_password_edit=(EditText)this.findViewById(R.id.old_password_edit);
		new_password_edit=(EditText)this.findViewById(R.id.new_password_edit);
		reput_password_edit=(EditText)this.findViewById(R.id.reput_password_edit);
		change_button.setOnClickListener(this);
		old_password_edit.addTextChangedListener(watcher);
		new_password_edit.addTextChangedListener(watcher);
		reput_password_edit.addTextChangedListener(watcher);
		// Applies the enable rule once at setup, since the watcher fires only on later edits.
		refreshButton();
	}
	
	private void changePassword(){
		// All three entries are lowercased with the Chinese locale before checking and sending, so
		// "AbC1" and "abc1" match and the server receives "abc1".
		String password=old_password_edit.getEditableText().toString().toLowerCase(Locale.CHINA);
		String new_password=new_password_edit.getEditableText().toString().toLowerCase(Locale.CHINA);
		String rePassword=reput_password_edit.getEditableText().toString().toLowerCase(Locale.CHINA);
		// Checks stop at the first failure and show one toast each, in this order: empty old
		// password, empty new password, empty confirmation, then a new password that differs from
		// the confirmation.
		if(TextUtils.isEmpty(password)){				
			ZwyCommon.showToast("请输入原始密码");
		}else if(TextUtils.isEmpty(new_password)){				
			ZwyCommon.showToast("请输入新密码");
		}else if(TextUtils.isEmpty(rePassword)){				
			ZwyCommon.showToast("请确认密码");
		}else if(!rePassword.equals(new_password)){				
			ZwyCommon.showToast("两次密码输入不一致");
		}else{	
			ProgressDialogManager.showWaiteDialog(this, "正在修改，请稍候...");	
			
			String url=ZwyDefine.getUrl(ZwyDefine.CHANGE_PASSWORD);
			HashMap<String, Object> dataMap=new HashMap<String, Object>();
			
			// Only the old and new passwords are sent; the confirmation is used only in the local
			// comparison.
			dataMap.put("password", password);
			dataMap.put("new_password", new_password);	
			// This activity is passed as the listener, so the reply arrives in onConectOver.
			NetDataDecode.loadDataPost(url, dataMap, ZwyDefine.CHANGE_PASSWORD, this);		
		}	
	}

	@Override
	public void onConectOver(NetDataDecode decode, int aCode, String curUrl) {		
		// The waiting dialog opened in changePassword is closed first, on success and on failure
		// alike.
		ProgressDialogManager.cancelWaiteDialog();
		if(decode.isLoadOk()){
			 ZwyCommon.showToast("操作成功");
			 // Stored user info is removed and the emptied state is saved before the screen
			 // switches to login.
			 UserDataManager.getInstance().removeInfo();
			 UserDataManager.getInstance().save();
			 
			Intent intent=new Intent();
			// The intent is started from the context held by ZwyContextKeeper rather than from
			// this activity, and Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity
			// from a non-activity context.
			intent.setClass(ZwyContextKeeper.getInstance(), LoginActivity.class);				
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
		
			ZwyContextKeeper.getInstance().startActivity(intent);
			finish();								
		}else{			
			 // On failure the server's message is shown and the fields keep their text for another
			 // try.
			 ZwyCommon.showToast(decode.getMessage());
		}	
	}	
	
	/**
	 * Enables the button only when all three fields are non-empty; whether the two new entries
	 * match is checked later, in changePassword.
	 */
	private void refreshButton(){
		String password=old_password_edit.getEditableText().toString().toLowerCase(Locale.CHINA);
		String new_password=new_password_edit.getEditableText().toString().toLowerCase(Locale.CHINA);
		String rePassword=reput_password_edit.getEditableText().toString().toLowerCase(Locale.CHINA);
		if(TextUtils.isEmpty(password)||TextUtils.isEmpty(new_password)||TextUtils.isEmpty(rePassword)){
			change_button.setEnabled(false);
		}else{			
			change_button.setEnabled(true);
		}	
	}

}
