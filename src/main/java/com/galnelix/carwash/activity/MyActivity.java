/*
 * Runs the account tab of the main screen: it shows the store name or phone, the balance, the star
 * rating, the order-taking switch and two service settings, and routes taps to the related
 * screens. Network replies arrive in onConectOver, keyed by request type. The GET_SATE and
 * TOTAL_POINT requests fire from onCreate, and CHANGE_SATE fires from changeState when the service
 * row is tapped. initView fills the screen from values cached in UserDataManager, and the server
 * replies overwrite them. A NewMessage event-bus post toggles the unread-message badge.
 */
package com.galnelix.carwash.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnelix.base.ZwyCommon;
import com.galnelix.carwashbusinesses.R;
import com.galnelix.data.NetDataDecode;
import com.galnelix.data.UserDataManager;
import com.galnelix.data.ZwyPreferenceManager;
import com.galnelix.decode.ProgressDialogManager;
import com.galnelix.modle.NewMessage;
import com.galnelix.net.UpdateManager;
import com.galnelix.net.ZwyDefine;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class MyActivity extends SuperActivity implements MainActivity.OnTabActivityResultListener {
	Button quite_button;
	

	/**
	 * Order-booking setting, on only when the stored bespeak value is "1"; washInTime below works
	 * the same way with immediately_wash. Both are replaced by the results of their settings
	 * screens and drawn by updateState.
	 */
	boolean bespreakState;
	boolean washInTime;
	View btnWashInTime;
	TextView txtBespreakState;
	TextView txtWashInTime;
	ViewGroup viewUserEvalution;
	/**
	 * Number of full stars drawn by updateState; it stays 4 when star_level is missing or is not a
	 * whole number.
	 */
	int userEvaluation=4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_view);
		// Registered here and unregistered in onDestroy, so NewMessage posts reach
		// onEventMainThread while the activity lives.
		EventBus.getDefault().register(this);
		// Both requests answer asynchronously into onConectOver, where the server values replace
		// the cached ones that initView displays.
		getState();
		getTotalPoint();
	}

	@Override
	public void onConectOver(NetDataDecode decode, int type, String tag) {
		// Reply to changeState's toggle request; the wait dialog shown there is closed whatever
		// the outcome.
		if (type == ZwyDefine.CHANGE_SATE) {
			ProgressDialogManager.cancelWaiteDialog();
			if (decode.isLoadOk()) {
					// Success means the server accepted the opposite of the shown state, so the
					// box is flipped only now and not on tap. For example, a checked box sent "0"
					// and becomes unchecked with the closed labels.
					state_checkbox.setChecked(!state_checkbox.isChecked());
					if(state_checkbox.isChecked()){
						state_checkbox.setChecked(true);
						car_state.setText(R.string.state_ok);
						check_state_text.setText("已开");
					}else{
						state_checkbox.setChecked(false);
						car_state.setText(R.string.state_fail);
						check_state_text.setText("已关");
					}
             
					
			} else {
				// On failure the box keeps its old state and only the server message is shown.
				ZwyCommon.showToast(decode.getMessage());
			}
		} else if (type == ZwyDefine.GET_SATE) {
			//获取用户接单状态	
			if (decode.isLoadOk()) {
				// The server value is cached and saved so that initView shows it next time, and it
				// is also handed to ZwyPreferenceManager. Only "1" counts as in service; any other
				// value, including null, shows the closed state.
				String in_service = decode.getDataInfo().getString("in_service");
				UserDataManager.getInstance().put("in_service", in_service);
				UserDataManager.getInstance().save();
				if("1".equals(in_service)){
					state_checkbox.setChecked(true);
					car_state.setText(R.string.state_ok);
					check_state_text.setText("已开");
				}else{
					state_checkbox.setChecked(false);
					car_state.setText(R.string.state_fail);
					check_state_text.setText("已关");
				}
				ZwyPreferenceManager.setServiceStatus(in_service);
				updateState();
			} 
		}else if(type==ZwyDefine.TOTAL_POINT){
			if (decode.isLoadOk()) {
				String total_point=decode.getDataInfo().getString("total_point");
				// The balance is cached even when empty, but the label is overwritten only for a
				// non-empty value, so an empty reply leaves the previous text.
				userDataManager.setTotalPoint(total_point);
				if(!TextUtils.isEmpty(total_point)){
					my_money_text.setText("余额:"+total_point+"元");
				}
			} 
		}
	}
	/**
	 * Draws both settings as open or closed text and fills the star row. Each child of star_view
	 * whose index is below userEvaluation gets the full image: with 5 children and userEvaluation
	 * 3, children 0-2 are full and 3-4 are empty. Every child must be an ImageView, or the cast
	 * fails.
	 */
	private void updateState() {
		if (bespreakState) {
			txtBespreakState.setText("打开");
		} else {
			txtBespreakState.setText("关闭");
		}
		if (washInTime) {
			txtWashInTime.setText("打开");
		} else {
			txtWashInTime.setText("关闭");
		}
		for (int i = 0; i < viewUserEvalution.getChildCount(); i++) {
			if (i < userEvaluation) {
				((ImageView) viewUserEvalution.getChildAt(i)).setImageResource(R.drawable.star_full);
			} else {
				((ImageView) viewUserEvalution.getChildAt(i)).setImageResource(R.drawable.star_null);
			}
		}
		
	}

	TextView car_state;
	View car_state_view;
	View change_logo_password_view;
	View about_us_view;
	View hot_line_view;
	
	View bespreak_set_view;
	TextView my_phone_text;
	TextView my_money_text;
	
	CheckBox state_checkbox;
	@Override
	public void initTitle() {
		my_phone_text=(TextView) findViewById(R.id.my_phone_text);
		my_money_text=(TextView) findViewById(R.id.my_money_text);
	

	}

	@Override
	public void initView() {
		try {
			// star_level is halved with integer division, so 7 gives 3 full stars and 8 gives 4. A
			// missing or non-numeric value throws, and the default stays.
			userEvaluation=Integer.parseInt(UserDataManager.getInstance().getString("star_level"))/2;
		} catch (Exception e) {
		}
		// Only the string "1" counts as on; any other stored value, or none, means off.
		bespreakState = "1".equals(UserDataManager.getInstance().getString("bespeak"));
		washInTime = "1".equals(UserDataManager.getInstance().getString("immediately_wash"));
		quite_button = (Button) findViewById(R.id.quite_button);
		change_logo_password_view =  findViewById(R.id.change_logo_password_view);
		about_us_view =  findViewById(R.id.about_us_view);
		hot_line_view =  findViewById(R.id.hot_line_view);
		car_state_view =  findViewById(R.id.car_state_view);
		update_view =  findViewById(R.id.update_view);
		btnWashInTime =  findViewById(R.id.btn_wash_in_time);
		txtBespreakState = (TextView) findViewById(R.id.txt_bespreak_state);
		viewUserEvalution=(ViewGroup) findViewById(R.id.star_view);
		txtWashInTime = (TextView) findViewById(R.id.txt_wash_in_time);
		state_checkbox = (CheckBox) findViewById(R.id.state_checkbox);
		check_state_text = (TextView) findViewById(R.id.check_state_text);
		findViewById(R.id.btn_user_evaluation).setOnClickListener(this);
		findViewById(R.id.btn_new_message).setOnClickListener(this);
		quite_button.setOnClickListener(this);
		change_logo_password_view.setOnClickListener(this);
		about_us_view.setOnClickListener(this);
		hot_line_view.setOnClickListener(this);
		car_state_view.setOnClickListener(this);
		update_view.setOnClickListener(this);
		btnWashInTime.setOnClickListener(this);
		
		 car_state=(TextView) findViewById(R.id.car_state);
		// Shows the cached in_service flag until the GET_SATE reply arrives with the server value.
		String flag=UserDataManager.getInstance().getString("in_service");
		if("1".equals(flag)){
			state_checkbox.setChecked(true);
			car_state.setText(R.string.state_ok);
			check_state_text.setText("已开");
		}else{
			state_checkbox.setChecked(false);
			car_state.setText(R.string.state_fail);
			check_state_text.setText("已关");
		}

		// Balance cached from an earlier TOTAL_POINT reply; the label is left unset when it is
		// empty.
		String total_point=userDataManager.getTotalPoint();
		if(!TextUtils.isEmpty(total_point)){
			my_money_text.setText("余额:"+total_point+"元");
		}
		
		bespreak_set_view = findViewById(R.id.bespreak_set_view);
		bespreak_set_view.setOnClickListener(this);
		
		// Needs star_view, the two setting labels and the fields loaded above, so it runs last.
		updateState();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		 Intent intent = new Intent();
		switch (id) {
		
		// Passes the current setting in; the returned value arrives in onActivityResult under
		// BESPEAKSET.
		case R.id.bespreak_set_view:
			 intent.setClass(this, BeSpeakSetActivity.class);
			intent.putExtra("bespreakState", bespreakState);
			// The result is handled in onActivityResult.
			getParent().startActivityForResult(intent, BESPEAKSET);
			 
			break;
			
		case R.id.btn_wash_in_time:
			 intent.setClass(this, WashInTimeActivity.class);
			 intent.putExtra("serviceState", washInTime);
				// Uses the same route as the booking screen; the result comes back under
				// WASH_INTIME and replaces washInTime.
				getParent().startActivityForResult(intent, WASH_INTIME);
			break;
		case R.id.btn_new_message:
			 intent.setClass(this, NewMessageActivity.class);
				startActivity(intent);
			break;

		case R.id.btn_user_evaluation:
			 intent.setClass(this, UserEvaluationActivity.class);
				startActivity(intent);
			break;

		case R.id.change_logo_password_view:// 修改密码
			 intent.setClass(this, ChangeLogoPasswordActivity.class);
			startActivity(intent);
			break;
		
	
			
		case R.id.about_us_view:// 关于我们
			 intent.setClass(this, AboutUsActivity.class);
			startActivity(intent);
			break;
		case R.id.hot_line_view:  
			showPhoneDialog();
			break;
		case R.id.update_view: 
			checkUpdate();
			break;
		// The same button either logs out after confirmation or opens login, matching the label
		// that refreshLoginButton set.
		case R.id.quite_button: 
			if(userDataManager.isLogin()){
				quiteDialog();	
			}else{
			 intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			}
			break;
		case R.id.car_state_view:
			changeState(); 
			break;
		}
		
		
	}
	
	/**
	 * Asks the server for the opposite of the current checkbox state. The checkbox itself is
	 * updated only in onConectOver for CHANGE_SATE.
	 */
	private void changeState(){
		
		ProgressDialogManager.showWaiteDialog(this, "正在操作，请稍候~");
		String in_service="";
		boolean flag=state_checkbox.isChecked();
		if(flag){
			in_service="0";
		}else{
			in_service="1";
		}
		String uri = ZwyDefine.getUrl(ZwyDefine.CHANGE_SATE);
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("in_service", in_service); 
		NetDataDecode.loadDataPost(uri, dataMap, ZwyDefine.CHANGE_SATE, this);
	}
	/**
	 * Request codes that onActivityResult uses to tell the results of the two settings screens
	 * apart.
	 */
	private static final int BESPEAKSET = 0;
	private static final int WASH_INTIME = 1;
	
	private void getTotalPoint() { 
			NetDataDecode.loadDataPost(ZwyDefine.getUrl(ZwyDefine.TOTAL_POINT), null, ZwyDefine.TOTAL_POINT, this);
	}
	private void getState() { 
			NetDataDecode.loadDataPost(ZwyDefine.getUrl(ZwyDefine.GET_SATE), null, ZwyDefine.GET_SATE, this);
	}
	private void quiteDialog(){
		final Dialog configDialog = new Dialog(this, R.style.selectorDialog);
		configDialog.setContentView(R.layout.normal_dialog_view);   
		  
		TextView dialog_title = (TextView) configDialog.findViewById(R.id.dialog_title);
		TextView dialog_message = (TextView) configDialog.findViewById(R.id.dialog_message);
		dialog_title.setText("提示");
		dialog_message.setText("确认退出该账号？");
		
		 TextView sure_text=(TextView)configDialog.findViewById(R.id.sure_text);
		 sure_text.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Clears the stored login before refreshing the button so it reads as
						// logged out, then replaces this screen with the login screen.
						userDataManager.removeInfo();
						refreshLoginButton();
						configDialog.dismiss();
						Intent intent = new Intent();
						 intent.setClass(MyActivity.this, LoginActivity.class);
						startActivity(intent);
						finish(); 
					}
				});
		 TextView cancel_text=(TextView)configDialog.findViewById(R.id.cancel_text);
		 cancel_text.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
						configDialog.dismiss();
				}
			});
		 configDialog.show();	
	}
	 /**
	  * EventBus calls this on the main thread for each NewMessage post. One example is the false
	  * event that NewMessageActivity sends from onStop, which hides the unread badge.
	  */
	 public void onEventMainThread(NewMessage newMessage) {
		 if(newMessage.hasNew()){
			 findViewById(R.id.img_new_message).setVisibility(View.VISIBLE); 
		 }else{
			 findViewById(R.id.img_new_message).setVisibility(View.INVISIBLE); 
		 }
	 }
	@Override 
	protected void onResume() {
		super.onResume(); 
		
		
     // Flag on the parent's intent. It is cleared after the click so the message screen opens
     // once, not on every resume.
     boolean  openMessage=	getParent().getIntent().getBooleanExtra("openMessage", false);
       if(openMessage){
    	   findViewById(R.id.btn_new_message).performClick();
    	   getParent().getIntent().putExtra("openMessage", false);
       }
	 // The badge is reset from the parent's intent on every resume, so this can override a state
	 // set by an earlier NewMessage event.
	 boolean isNewMessage= getParent().getIntent().getBooleanExtra("isNewMessage", false);
	 if(isNewMessage){
		 findViewById(R.id.img_new_message).setVisibility(View.VISIBLE); 
	 }else{
		 findViewById(R.id.img_new_message).setVisibility(View.INVISIBLE); 
	 }
		
		
			//更新手机号码修改的显示
        String phone=	userDataManager.getStoreName();
	       // The store name wins and the phone number is the fallback; the label is blank when
	       // both are empty.
	       if(TextUtils.isEmpty(phone)){
	    	   phone=	userDataManager.getPhoneNumber();
	       }
    		if(TextUtils.isEmpty(phone)){
    			my_phone_text.setText("");
    		}else{
    			my_phone_text.setText(phone);
    		}
		
		// Rechecked on each resume so the button follows login changes made while another screen
		// was on top.
		refreshLoginButton();
		 
	}
	
	private void refreshLoginButton() {
		if (userDataManager.isLogin()) {
			quite_button.setText("退出登录");
			quite_button.setBackgroundResource(R.drawable.red_button_bg);
			ColorStateList csl = getResources().getColorStateList(R.color.red_text_color); 
			quite_button.setTextColor(csl);
		} else {
			quite_button.setText("登录");
			quite_button.setBackgroundResource(R.drawable.normal_button_bg);
			ColorStateList csl = getResources().getColorStateList(R.color.text_color);
			quite_button.setTextColor(csl);
		}
	}
	
	/**
	 * 检查更新
	 */
	private void checkUpdate() { 
		// Only broadcasts the request with update_flag set to true; whatever receives
		// UpdateManager.updaue_action does the actual check.
		Intent intent = new Intent();
		intent.setAction(UpdateManager.updaue_action);
		intent.putExtra("update_flag", true); 
		sendBroadcast(intent);
	} 
	private void showPhoneDialog(){
		final Dialog phoneDialog = new Dialog(this, R.style.selectorDialog);
		View view = View.inflate(this, R.layout.phone_dialog_view, null);
		phoneDialog.setContentView(view);
		
		View phoneText = view.findViewById(R.id.call_phone_text);
		phoneText.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call itself.
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:4000000000"));
				startActivity(intent);
				phoneDialog.cancel();
			}
		});
		
		View cancleText = view.findViewById(R.id.cancle_text);
		cancleText.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				phoneDialog.cancel();
			}
		});
		
		phoneDialog.show();
	}

	View update_view;
	TextView check_state_text;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each settings screen returns its value under the same extra key it was given, and the
		// value defaults to false when absent.
		if(requestCode==BESPEAKSET){
			bespreakState = data.getBooleanExtra("bespreakState", false);
			updateState();
		} else if (WASH_INTIME == requestCode) {
			washInTime = data.getBooleanExtra("serviceState", false);
			updateState();
		}

	}
	
	/**
	 * The results of the screens opened through getParent() come back here from MainActivity.
	 */
	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		 // Pairs with the register call in onCreate; without it EventBus would keep this activity
		 // as a subscriber.
		 EventBus.getDefault().unregister(this);
	}
	

}
