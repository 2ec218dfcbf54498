/*
 * Shows a notice screen with a fixed title whose left text closes the activity. initView prepares
 * a content text view and an EmptyInfoManager. Every click hides the soft keyboard first, and the
 * title's left text is the only view id handled.
 */
package com.galnelix.carwash.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnelix.base.ZwyCommon;
import com.galnelix.carwashbusinesses.R;
import com.galnelix.data.NetDataDecode;
import com.galnelix.decode.EmptyInfoManager;
import com.galnelix.decode.TitleManager;

public class InformationActivity extends SuperActivity {
	TextView info_contents;
	EmptyInfoManager infoManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_view);
	}

	@Override
	public void onClick(View v) {
		ZwyCommon.hideInputMethod(this);
		switch(v.getId()){
		
		case R.id.title_left_text:
			finish();
			break;		
		
		}
	}

	@Override
	public void initTitle() {
		new TitleManager(this, "美车吧公告", this).HideImageView(TitleManager.RIGHT_INDEX);
	}

	@Override
	public void initView() {
		infoManager=new EmptyInfoManager(this, this);
		info_contents=(TextView)this.findViewById(R.id.info_contents);
	}

	@Override
	public void onConectOver(NetDataDecode decode, int aCode, String curUrl) {
		
	}
	
}
