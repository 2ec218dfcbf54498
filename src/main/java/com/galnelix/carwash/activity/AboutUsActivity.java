/*
 * Shows an about screen whose one dynamic value is the version name from ZwyPreferenceManager, set
 * once in onCreate; the title bar's left text is the only click that does anything, and it closes
 * the screen.
 */
package com.galnelix.carwash.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnelix.base.ZwyCommon;
import com.galnelix.carwashbusinesses.R;
import com.galnelix.data.NetDataDecode;
import com.galnelix.data.ZwyPreferenceManager;
import com.galnelix.decode.TitleManager;

/**
 * 关于我们
 */
public class AboutUsActivity extends SuperActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_view);
		String version = ZwyPreferenceManager.getVersionName();

		TextView version_text = (TextView) findViewById(R.id.version_text);
		// The version string is shown with a V in front, so a stored name of 2.1 reads as V2.1.
		version_text.setText("V" + version);
	}

	@Override
	public void initTitle() {
		new TitleManager(this, "关于我们", this).HideImageView(TitleManager.RIGHT_INDEX);
	}

	@Override
	public void onClick(View v) {
		ZwyCommon.hideInputMethod(AboutUsActivity.this);
		switch (v.getId()) {
		case R.id.title_left_text:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onConectOver(NetDataDecode aDecode, int aDataID, String aTag) {

	}

	@Override
	public void initView() {

	}

}
