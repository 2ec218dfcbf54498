/*
 * Hosts three tab screens in one container through LocalActivityManager. BottomTapManager reports
 * tab presses via onItemPressed, and setCurrentActivity starts the matching CLASS_GROUP entry and
 * swaps its window view into main_content. onCreate registers with EventBus, starts
 * CommonUpdateService, may broadcast an update prompt, sets the JPush alias to the user id, and
 * chooses a starting tab from intent extras. NewMessage events update the tab badge, and message
 * flags in the launch intent or a new intent switch to tab 2. Activity results are forwarded to
 * the current tab when it implements OnTabActivityResultListener.
 */
package com.galnelix.carwash.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.galnelix.base.ZwyCommon;
import com.galnelix.carwashbusinesses.R;
import com.galnelix.common.util.ZwyNetworkUtils;
import com.galnelix.data.NetDataDecode;
import com.galnelix.data.UserDataManager;
import com.galnelix.data.ZwyPreferenceManager;
import com.galnelix.decode.BottomTapManager;
import com.galnelix.decode.onItemPressed;
import com.galnelix.modle.NewMessage;
import com.galnelix.net.UpdateManager;
import com.galnelix.push.PushReceiver;
import com.galnelix.service.CommonUpdateService;

import de.greenrobot.event.EventBus;

import java.util.Set;

/**
 * 主界面Activity
 */
public class MainActivity extends ParentActivity implements onItemPressed {
	private LocalActivityManager mLocalActivityManager;
	private ViewGroup mContainer;
	private int id;

	long back_time;

	BottomTapManager bottomTapManager;

	/**
	 * Tab order is 0 MyOrderActivity, 1 VerifyActivity, 2 MyActivity; the literal indexes 1 and 2
	 * used in this class refer to this order.
	 */
	final Class[] CLASS_GROUP = { MyOrderActivity.class,
			VerifyActivity.class,

			MyActivity.class, };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			// Registered here and unregistered in onDestroy, so onEventMainThread receives
			// NewMessage events only while this activity exists.
			EventBus.getDefault().register(this);
			setContentView(R.layout.activity_main);	
			
			Intent service = new Intent();
			service.setClass(this, CommonUpdateService.class);
			startService(service);			

			if (ZwyPreferenceManager.shouldShowUpdate(this)) {
				Intent update = new Intent(UpdateManager.updaue_action);
				update.putExtra("show_update", true);
				sendBroadcast(update);
			}

			setPushTag();

			boolean isNewMessage = getIntent().getBooleanExtra("isNewMessage",
					false);
			// A message flag in the launch intent marks the intent with openMessage and switches
			// to tab 2.
			startMessageActivity(isNewMessage);
			String strId = getIntent().getStringExtra("id");
			// A missing id extra becomes -1, which keeps the default tab; any other numeric id,
			// for example "42", opens tab 1.
			if (strId == null)
				strId = "-1";
			
			id = Integer.parseInt(strId);
			if (id != -1) {
				setCurrentActivity(1);
			} 
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String action_type = intent.getStringExtra("action_type");		
		// A user_used_coupon intent goes straight to tab 1 and keeps the old intent. Any other new
		// intent replaces it, so later getIntent calls see its extras.
		if(action_type!=null&&action_type.equals("user_used_coupon")){
			setCurrentActivity(1);
		}else{
			setIntent(intent);
			boolean isNewMessage = getIntent().getBooleanExtra("isNewMessage",
					false);
			startMessageActivity(isNewMessage);
		}
	}
	
	private void setPushTag(){
		// The alias is the user id converted to a string; the callback below handles the result.
		JPushInterface.setAliasAndTags(getApplicationContext(),
				UserDataManager.getInstance().getUserId() + "", null,
				mTagsCallback);
	}

	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// A retry happens only for result code 6002 and only while the network is usable. The
			// handler then calls setPushTag again after 60000 ms, and this can repeat as long as
			// the same code keeps coming back.
			if (code == 6002) {
				if (ZwyNetworkUtils.isNetCanUse()) { // 用户网络状态良好的情况下，60s后重新设置。
					mHandler.sendEmptyMessageDelayed(0, 60000);
				}
			}
		}

		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				setPushTag();
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume asks the bottom tab manager to jump to its current tab.
		bottomTapManager.jumpActivity();

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void initTitle() {

	}

	@Override
	public void initView() {
		mLocalActivityManager = getLocalActivityManager();
		mContainer = (ViewGroup) findViewById(R.id.main_content);

		bottomTapManager = new BottomTapManager(this, 0, this);
	}

	public void setCurrentActivity(int index) {
		// Indexes outside CLASS_GROUP are ignored. The embedded activity id is the index as a
		// string, so repeat presses address the same tab activity. Clearing the container keeps
		// only one tab's view on screen. Resetting back_time restarts the double-back exit window.
		if (index < CLASS_GROUP.length) {
			Intent intent = new Intent(this, CLASS_GROUP[index]);
			Window window = mLocalActivityManager.startActivity(index + "",
					intent);
			View view = window.getDecorView();
			mContainer.removeAllViews();
			mContainer.addView(view);
			this.back_time = 0;

		}
	}

	@Override
	public void onBackPressed() {
		// Leaving takes two back presses within 5 seconds. The first press records the time and
		// shows a toast; a second press 3000 ms later reaches super.onBackPressed, while one 6000
		// ms later only restarts the window.
		if ((System.currentTimeMillis() - back_time) > 5 * 1000) {
			back_time = System.currentTimeMillis();
			ZwyCommon.showToast("再次点击退出程序");
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);

		super.onDestroy();
		// Clears PushReceiver's static id once this activity is destroyed.
		PushReceiver.id = null;

	}

	@Override
	public void onItemPressed(int index) {
		setCurrentActivity(index);
	}

	@Override
	public void onConectOver(NetDataDecode decode, int aCode, String curUrl) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results arrive at this host activity, so they are passed to the embedded tab shown now
		// when it implements the interface below.
		Activity subActivity = getLocalActivityManager().getCurrentActivity();
		if (subActivity instanceof OnTabActivityResultListener) {
			((OnTabActivityResultListener) subActivity).onTabActivityResult(
					requestCode, resultCode, data);
		}
	}

	public interface OnTabActivityResultListener {
		void onTabActivityResult(int requestCode, int resultCode, Intent data);
	}

	public void onEventMainThread(NewMessage message) {
		// The flag is also written into the current intent so later reads of isNewMessage see the
		// latest state, and the bottom bar badge is updated to match.
		getIntent().putExtra("isNewMessage", message.hasNew());
		bottomTapManager.setNewMessage(message.hasNew());
	}

	private void startMessageActivity(boolean isNewMessage) {
		if (isNewMessage) {
			getIntent().putExtra("openMessage", true);
			setCurrentActivity(2);
		}
	}
}
