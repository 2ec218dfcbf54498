/*
 * Base for the app's screens: onCreate stores the shared UserDataManager and registers the
 * activity with ActivityManager. Every setContentView by layout id then calls initTitle and
 * initView, in that order.
 */
package com.galnelix.carwash.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galnelix.data.NetDataDecode;
import com.galnelix.data.UserDataManager;
import com.galnelix.decode.ActivityManager;

public abstract class SuperActivity extends Activity implements View.OnClickListener, NetDataDecode.OnNetRequestListener {

	// 用户基本数据
	public UserDataManager userDataManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userDataManager = UserDataManager.getInstance();
		ActivityManager.getInstance().addActivity(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Because the hooks run here, any field they read must be set before setContentView is
		// called.
		super.setContentView(layoutResID);
		initTitle();
		initView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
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
