/*
 * Drives a three-tab bottom bar: the constructor finds each tab inside bottom_tab_bar, labels it,
 * records its normal and pressed icons and listens for its clicks. Selecting a tab, by click or
 * through setCurrentItemId, restyles every tab so only the chosen one shows the pressed icon and
 * normal text color, then the index goes to the onItemPressed callback. The constructor already
 * selects and reports the start tab, so the callback must be ready before construction. TAB_ID,
 * the two image arrays and TAB_LABEL are parallel arrays indexed by tab position.
 */
package com.galnelix.decode;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnelix.app.ZwyContextKeeper;
import com.galnelix.carwashbusinesses.R;
import com.galnelix.data.UserDataManager;

public class BottomTapManager implements android.view.View.OnClickListener 
{
	final int[] TAB_ID = {R.id.tab_item_1, R.id.tab_item_2, R.id.tab_item_3};
	final int[] image_res_press = {R.drawable.order_icon_press, R.drawable.pay_icon_press, R.drawable.my_icon_press};
	final int[] image_res_normal = {R.drawable.order_icon_normal, R.drawable.pay_icon_normal, R.drawable.my_icon_normal};
	final String[] TAB_LABEL = {"订单", "收账", "我的"};
	private onItemPressed mCallBack;
	/**
	 * Views and icons of one tab; imageres[0] is the normal icon and imageres[1] the pressed one,
	 * as setItemFocusd reads them.
	 */
	public static class ViewHolder {
	    public TextView tab_item_txt;
	    public ImageView tab_item_img;
	    public ImageView red_dot;
	    public View tab_pressed_img;
	    public int id;
	    public int[] imageres = new int[2];
	}
	Activity activity;
	public ViewHolder[] mItemHolder;
	View mTabView;
	/**
	 * Index of the selected tab, changed only when setCurrentItemId accepts the index.
	 */
	public int mCurrentId = 0;
	/**
	 * Pending tab for jumpActivity; -1 means none is pending.
	 */
	int click_index = -1;
	public BottomTapManager(Activity aParent, int itemId, onItemPressed aCallBack)
	{
	    activity =aParent;
		mTabView = aParent.findViewById(R.id.bottom_tab_bar);
		mItemHolder = new ViewHolder[TAB_ID.length];
		mCallBack = aCallBack;
		for (int i = 0; i < TAB_ID.length; i++)
		{
			View item_view = mTabView.findViewById(TAB_ID[i]);
			item_view.setOnClickListener(this);
			mItemHolder[i] = new ViewHolder();
			mItemHolder[i].tab_item_txt = (TextView) item_view.findViewById(R.id.tab_item_txt); 
			mItemHolder[i].tab_item_txt.setText(TAB_LABEL[i]);
			mItemHolder[i].tab_item_img = (ImageView) item_view.findViewById(R.id.tab_item_img);
			mItemHolder[i].red_dot = (ImageView) item_view.findViewById(R.id.bottom_red_dot);
			// Holds the whole item view, not a separate pressed image.
			mItemHolder[i].tab_pressed_img = item_view;
			mItemHolder[i].id = i;
			mItemHolder[i].imageres[0] = image_res_normal[i];
			mItemHolder[i].imageres[1] = image_res_press[i];
		}
		setCurrentItemId(itemId);
		// The callback fires for the start tab even though nothing was clicked.
		mCallBack.onItemPressed(itemId);
	}

	public void setNewMessage(boolean has) {
		
		// The red dot belongs to the third tab, index 2; a layout without bottom_red_dot leaves it
		// null and the call does nothing.
		if (mItemHolder[2].red_dot != null) {
			if (has) {
				mItemHolder[2].red_dot.setVisibility(View.VISIBLE);
			} else {
				mItemHolder[2].red_dot.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public void setCurrentItemId(int aItemId)  
	{
		// A negative index is rejected and leaves the selection and mCurrentId unchanged.
		if (aItemId < 0 || aItemId > TAB_ID.length)
		{
			return;
		}
		for (int i = 0; i < TAB_ID.length; i++) 
		{
			if (i == aItemId)
			{
				setItemFocusd(mItemHolder[i], true);
			}
			else
			{
				setItemFocusd(mItemHolder[i], false);
			}
		}
		mCurrentId = aItemId;
	}
	public int getCurrentId() 
	{
		return mCurrentId;
	}
	void setItemFocusd(ViewHolder aItem, boolean aFocused)
	{
		
		if (aFocused)
		{
			aItem.tab_item_txt.setTextColor(ZwyContextKeeper.getInstance().getResources().getColor(R.color.text_color_normal));
			aItem.tab_item_img.setImageResource(aItem.imageres[1]);
		}
		else
		{
			aItem.tab_item_txt.setTextColor(ZwyContextKeeper.getInstance().getResources().getColor(R.color.color_grey2));
			aItem.tab_item_img.setImageResource(aItem.imageres[0]);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// A view whose id matches no tab falls back to tab 0.
		int itemId = 0;
		switch (v.getId()) {
		case R.id.tab_item_1:
			itemId = 0;
			//订单
			break;
		case R.id.tab_item_2:
			itemId = 1;
			//收账
			break;
		case R.id.tab_item_3:
			itemId = 2;
			//我的
			break;
		default:
			break;
		}
		setCurrentItemId(itemId);
		mCallBack.onItemPressed(itemId);
	}

	public void jumpActivity() {
		
	    // Only a pending index above 0 is applied, and only for a signed-in user; the pending
	    // index is cleared either way, so it takes effect at most once.
	    if(click_index>0) {
	        if(UserDataManager.getInstance().isLogin()){
	            setCurrentItemId(click_index);
	            mCallBack.onItemPressed(click_index);
	            
	        }
	    }
	    click_index = -1;
	}
	
}
