/*
 * Shows orders and bookings as two swipeable pages. initView inflates one view per page, attaches
 * a ModelBase to each, and serves the cached views through MainPageAdapter. Selecting a page
 * resumes its model and moves the PayTitleBarManager highlight. A press in the title bar comes
 * back through onItemPressed and turns the pager.
 */
package com.galnelix.carwash.activity;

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

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends ParentActivity implements onItemPressed {

	ViewPager mViewPager;
	PayTitleBarManager payTitleBarManager;

	/**
	 * Views and models share their indexes with pager positions: 0 is orders and 1 is bookings.
	 */
	List<View> viewsCache = new ArrayList<View>();

	List<ModelBase> mModels = new ArrayList<ModelBase>();
	
	
	boolean isLoadflag=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.my_order_view);
		 
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void initTitle() {
	}
 
	@Override
	public void initView() {
		viewsCache.add(getLayoutInflater().inflate(R.layout.order_view, null));
		viewsCache.add(getLayoutInflater().inflate(R.layout.bespeak_view, null));

		ModelBase mif = new OrderActivity();
		mif.attach(this, viewsCache.get(0), 0);
		mif.onCreate(null);
		mModels.add(mif);

		mif = new BespeakActivity();
		mif.attach(this, viewsCache.get(1), 0);
		mif.onCreate(null);
		mModels.add(mif);

		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		// The listener's constructor already calls onPageSelected(0) before payTitleBarManager
		// exists, which is why that call checks for null.
		mViewPager.setOnPageChangeListener(new MainOnPageChangeListener());
		MainPageAdapter mpa = new MainPageAdapter();
		mViewPager.setAdapter(mpa);
		mLocalActivityManager = getLocalActivityManager();
		payTitleBarManager = new PayTitleBarManager(this, 0, this);

	}

	@Override
	protected void onResume() {
		super.onResume();
			
	 
	}
 

	class MainOnPageChangeListener implements ViewPager.OnPageChangeListener {
		int pos_rec = 0;

		public MainOnPageChangeListener() {
			// Resumes the first page's model up front, because ViewPager does not report its
			// starting page as selected.
			onPageSelected(0); 
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			mModels.get(arg0).onResume();
			if (payTitleBarManager != null)
				payTitleBarManager.setCurrentItemId(arg0);

		}

	}

	class MainPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return viewsCache.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself as the key, so an identity comparison is
			// enough.
			return arg0 == arg1;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Views are only detached, never dropped, so the same cached view is added again when
			// its page comes back.
			container.removeView(viewsCache.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewsCache.get(position));
			return viewsCache.get(position);

		}
	}

	@Override
	public void onItemPressed(int aId) {
		mViewPager.setCurrentItem(aId);
	}

	@Override
	public void onConectOver(
			com.galnelix.data.NetDataDecode decode, int type, String tag) {
		
	}

 
	 
}
