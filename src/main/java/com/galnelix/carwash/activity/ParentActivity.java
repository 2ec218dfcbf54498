/*
 * Base for activity groups that host child activities. On create it takes the shared
 * UserDataManager and registers itself with ActivityManager, so that exit() can finish it. Each
 * setContentView call runs the subclass's initTitle and then initView, once the layout is in
 * place.
 */
package com.galnelix.carwash.activity;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.os.Bundle;
import android.view.View;

import com.galnelix.data.NetDataDecode;
import com.galnelix.data.UserDataManager;
import com.galnelix.decode.ActivityManager;

/**
 * Base of the screens that hold other activities (tabs, pages); like SuperActivity, setContentView
 * runs initTitle and then initView.
 */
public abstract class ParentActivity extends ActivityGroup implements View.OnClickListener, NetDataDecode.OnNetRequestListener {

	public UserDataManager userDataManager;

	protected LocalActivityManager mLocalActivityManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userDataManager = UserDataManager.getInstance();
		ActivityManager.getInstance().addActivity(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initTitle();
		initView();
	}

	/**
	 * 初始化标题
	 */
	public abstract void initTitle();

	/**
	 * 初始化界面
	 */
	public abstract void initView();
}
