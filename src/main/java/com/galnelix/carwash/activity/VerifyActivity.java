/*
 * Hosts two pages in a ViewPager, the receivables view and the coupon-verification view, each
 * driven by a ModelBase attached to its own inflated layout. A PayTitleBarManager tab bar is given
 * this activity as its onItemPressed listener. Pressing a tab moves the pager, and each page
 * change resumes that page's model and updates the tab. When PushReceiver.id parses as an integer,
 * the coupon page opens at start. A tab result code of 200 also jumps to that page. onResume
 * always resumes the coupon model, whichever page is showing.
 */
package com.galnelix.carwash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.galnelix.carwashbusinesses.R;
import com.galnelix.data.NetDataDecode;
import com.galnelix.decode.ModelBase;
import com.galnelix.decode.PayTitleBarManager;
import com.galnelix.decode.onItemPressed;
import com.galnelix.push.PushReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * 收款与优惠验证界面
 */
public class VerifyActivity extends ParentActivity implements onItemPressed,MainActivity.OnTabActivityResultListener {
	ViewPager mViewPager;
	/**
	 * The two page views: index 0 is receivables and index 1 is coupons; the adapter adds and
	 * removes these same instances.
	 */
	List<View> viewsCache = new ArrayList<View>();
	List<ModelBase> mModels = new ArrayList<ModelBase>();
	PayTitleBarManager payTitleBarManager;
	/**
	 * Coupon page model, attached to viewsCache index 1 and stored at mModels index 1.
	 */
	private VerifyCouponActivity mifs;
	//外部过来的情况下，判断是否到优惠验证界面
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verify);
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void initTitle() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume(); 
		if (id != -1) {
			payTitleBarManager.setCurrentItemId(1);
			mViewPager.setCurrentItem(1);			
		}
		// Index 1 is the coupon model; it is resumed on every resume of this activity.
		mModels.get(1).onResume();
	}

	@Override
	public void initView() {
		viewsCache.add(getLayoutInflater().inflate(R.layout.receviables_view, null));
		viewsCache.add(getLayoutInflater().inflate(R.layout.preference_service, null));
		// The receivables model is attached with 0 as its last argument.
		ModelBase mif = new ReceivablesActivity();
		mif.attach(VerifyActivity.this, viewsCache.get(0), 0);
		mif.onCreate(null);
		mModels.add(mif);
		
		mifs = new VerifyCouponActivity();
		//判断是推送过来的优惠验证时，加转
		try {
			// Any parse failure, including a null PushReceiver.id, gives -1.
			id = Integer.parseInt(PushReceiver.id);
		} catch (Exception e) {
			id = -1;
		}
		// The coupon model receives the parsed push id, or -1.
		mifs.attach(VerifyActivity.this, viewsCache.get(1), id);
		mifs.onCreate(null);
		mModels.add(mifs);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		// Building the listener calls onPageSelected(0), which resumes model 0 while
		// payTitleBarManager is still null, so both models must already be in mModels.
		mViewPager.setOnPageChangeListener(new MainOnPageChangeListener());
		mViewPager.setAdapter(new MainPageAdapter());
		mLocalActivityManager = getLocalActivityManager();
		
		payTitleBarManager = new PayTitleBarManager(this, 0,
				this, new String[] {"微信","优惠服务"});
		//判断是推送过来的优惠验证时，加转 
		if (id != -1) {
			// A numeric push id opens the coupon tab and page, then id is reset to -1.
			payTitleBarManager.setCurrentItemId(1);
			mViewPager.setCurrentItem(1);
			id = -1;
		}
	}

	@Override
	public void onItemPressed(int id) {
		mViewPager.setCurrentItem(id);
	}
	
	class MainOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public MainOnPageChangeListener() {
			onPageSelected(0);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			mModels.get(position).onResume();
			// The null check covers the call made from the listener's constructor.
			if (payTitleBarManager != null)
				payTitleBarManager.setCurrentItemId(position);
		}

	}

	class MainPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return viewsCache.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the cached views themselves, so an identity check is enough.
			return view == object;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewsCache.get(position));
		}

		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewsCache.get(position));
			return viewsCache.get(position);
		}


	}

	@Override
	public void onConectOver(NetDataDecode decode, int type, String tag) {

	}



	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result code of 200 switches to the coupon tab.
		if (resultCode != 0 && resultCode == 200) {
			payTitleBarManager.setCurrentItemId(1);
			mViewPager.setCurrentItem(1);
		}
	}


}
