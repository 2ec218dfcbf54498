/*
 * Switches a screen between its content, a loading indicator and an empty or error panel with a
 * refresh button, using views found by fixed ids in an activity or under a given root view. start
 * shows loading and hides the other two, end hides loading only, and showView then reveals either
 * the content or the refresh panel. start, end and showView check each view for null, so a layout
 * lacking some of these ids still works with less effect.
 */
package com.galnelix.decode;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnelix.carwashbusinesses.R;

public class EmptyInfoManager {
	View loading_view;
	View refresh_view;
	ImageView refresh_image;
	TextView notification_text;
	View content_view;

	public EmptyInfoManager(Activity activity, View.OnClickListener listener) {

		if(activity!=null) {
			loading_view = activity.findViewById(R.id.loading_view);
			refresh_view = activity.findViewById(R.id.refresh_view);
			
			refresh_image = (ImageView) activity.findViewById(R.id.refresh_image);
			// The listener goes on the refresh image, so tapping it is how the user asks the
			// caller to reload.
			refresh_image.setOnClickListener(listener);
			
			notification_text = (TextView)activity.findViewById(R.id.notification_text);
			content_view = activity.findViewById(R.id.content_view);
		}
		
	}

	public EmptyInfoManager(View aContentView, View.OnClickListener listener) {

        if (aContentView != null) {
            loading_view = aContentView.findViewById(R.id.loading_view);
            refresh_view = aContentView.findViewById(R.id.refresh_view);

            refresh_image = (ImageView) aContentView
                    .findViewById(R.id.refresh_image);
            refresh_image.setOnClickListener(listener);

            notification_text = (TextView) aContentView
                    .findViewById(R.id.notification_text);
            content_view = aContentView.findViewById(R.id.content_view);
        }
    }
	
	
	public void start() {
		
		if(loading_view!=null) {
			loading_view.setVisibility(View.VISIBLE);
		}
		if(refresh_view!=null) {
			refresh_view.setVisibility(View.GONE);
		}
		if(content_view!=null) {
			content_view.setVisibility(View.GONE);
		}
	}

	/**
	 * Only hides loading; since start hid both content and the refresh panel, the caller must
	 * follow with showView to reveal one of them.
	 */
	public void end() {
		if(loading_view!=null) {
			loading_view.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示缺省视图
	 * 
	 * @param isShow
	 *            显示还是隐藏视图
	 * @param text
	 *            显示的文本，为空时保留原有文本
	 * @param needFreshDate
	 * 			是否需要刷新
	 */
	public void showView(boolean isShow, String text, boolean needFreshDate) {
		if (isShow) {
			showEmptyView();
			// Empty text keeps the message already in the layout.
			if (notification_text != null && !TextUtils.isEmpty(text))
				notification_text.setText(text);
			if (refresh_image != null) {
			    // With needFreshDate false the refresh image is hidden and only the message shows.
			    if(needFreshDate) {
			        refresh_image.setVisibility(View.VISIBLE);
			    }else {
			        refresh_image.setVisibility(View.GONE);
			    }
			}
		} else {
			hideEmptyView();
		}
	}

	private void showEmptyView() {
		// Both views must exist; if either is missing neither visibility changes.
		if (content_view != null && refresh_view != null) {
			content_view.setVisibility(View.GONE);
			refresh_view.setVisibility(View.VISIBLE);
		}
	}

	private void hideEmptyView() {
		if (content_view != null && refresh_view != null) {
			content_view.setVisibility(View.VISIBLE);
			refresh_view.setVisibility(View.GONE);
		}
	}

}
