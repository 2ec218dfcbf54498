/*
 * Drives a two-tab title bar in the activity's layout: each tab's text view gets a label, a click
 * listener and a normal/selected background pair, and one tab at a time is drawn as selected. init
 * builds a ViewHolder per tab, selects the starting tab and reports it to the callback. Later
 * clicks map the view id back to a tab index, reselect and report again. Tab indexes are positions
 * in TAB_ID, which also index TAB_LABEL and both drawable arrays, so those arrays must keep the
 * same length and order.
 */
package com.galnelix.decode;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galnelix.app.ZwyContextKeeper;
import com.galnelix.carwashbusinesses.R;

public class PayTitleBarManager implements View.OnClickListener{
    final int TAB_ID[] = { R.id.bill_text,
    		R.id.bespeak_text };

    String TAB_LABEL[] = { "账单",
    		"预约"};
    
    public ViewHolder[] mItemHolder;

    View mTabView;

    public int mCurrentId = 0;
    
    final int image_res_press[] = { R.drawable.title_left_press,
    		R.drawable.title_right_press};
    
    final int image_res_normal[] = { R.drawable.title_left_normal,
    		R.drawable.title_right_normal };

    private onItemPressed mCallBack;

    public PayTitleBarManager (Activity aParent, int itemId, onItemPressed aCallBack) {
        init(aParent, itemId, aCallBack);
    }

    /*
     * @param aParent: Activity
     * @param itemId: initial select Item id
     * @param aCallBack: callback interface to deal with Item click
     * @param aTabLabel: if you want hard code label string, pass it to constructor
     */
    public PayTitleBarManager (Activity aParent, int itemId, onItemPressed aCallBack, String[] aTabLabel) {
        // The supplied array replaces the default labels before init reads it, so it needs at
        // least one entry per TAB_ID element, or init throws ArrayIndexOutOfBoundsException.
        TAB_LABEL = aTabLabel;
        init(aParent, itemId, aCallBack);
    }

    private void init(Activity aParent, int itemId, onItemPressed aCallBack) {
        mTabView = aParent.findViewById(R.id.title_bar_view);

        mItemHolder = new ViewHolder[TAB_ID.length];
        mCallBack = aCallBack;

        for (int i = 0; i < TAB_ID.length; i++) {
            View item_view = mTabView.findViewById(TAB_ID[i]);
            item_view.setOnClickListener(this);
            mItemHolder[i] = new ViewHolder();
            // View.findViewById returns the view itself when its id matches, so each holder's text
            // view and background view are the same TextView.
            mItemHolder[i].tab_item_txt = (TextView)item_view.findViewById(TAB_ID[i]);
            mItemHolder[i].tab_item_txt.setText(TAB_LABEL[i]);
            mItemHolder[i].tab_pressed_img = item_view;

            // Slot 0 holds the unselected background and slot 1 the selected one, and
            // setItemFocusd picks by that order.
            mItemHolder[i].imageres[0] = image_res_normal[i];
            mItemHolder[i].imageres[1] = image_res_press[i];
        }

        setCurrentItemId(itemId);

        // The callback is called here without a null check, so init needs a non-null one, and it
        // receives itemId even when setCurrentItemId ignored that id as out of range.
        mCallBack.onItemPressed(itemId);
    }

    public void setCurrentItemId(int aItemId) {
        // An out-of-range id leaves both the highlight and mCurrentId unchanged.
        if (aItemId < 0 || aItemId >= TAB_ID.length) return;

        for (int i = 0; i < TAB_ID.length; i++) {
            if (i == aItemId)
                setItemFocusd(mItemHolder[i], true);
            else 
                setItemFocusd(mItemHolder[i], false);
        }

        mCurrentId = aItemId;
    }

    public int getCurrentId() {
        return mCurrentId;
    }

    public void setItemFocusd(ViewHolder aItem, boolean aFocused) {
        if (aFocused) {
        	aItem.tab_item_txt.setTextColor(ZwyContextKeeper.getInstance().getResources()
					 .getColor(R.color.text_color_normal));
            aItem.tab_pressed_img.setBackgroundResource(aItem.imageres[1]);
        } else {
        	aItem.tab_item_txt.setTextColor(ZwyContextKeeper.getInstance().getResources()
						.getColor(R.color.color_white));
            aItem.tab_pressed_img.setBackgroundResource(aItem.imageres[0]);
        }
    }

    @Override
    public void onClick(View v) {
        // A view id not matched below keeps the default and selects tab 0.
        int itemId = 0;
        switch (v.getId()) {
            case R.id.bill_text:
                itemId =0;
                break;
                
            case R.id.bespeak_text:
                itemId = 1;
                break;

            default:
                break;
        }

        setCurrentItemId(itemId);
        if (mCallBack != null)
            mCallBack.onItemPressed(itemId);
    }

    public int getCount() {
        return TAB_ID.length;
    }

    public static class ViewHolder {
        public TextView tab_item_txt;
        public View tab_pressed_img;
        public int[] imageres = new int[2];
        public ViewHolder() {
        };
    }
}
