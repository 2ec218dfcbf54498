/*
 * Binds the activity's title bar, made of a centre title and a left and a right text view, and
 * exposes calls to hide, show or relabel a side view by index. One click listener handles both
 * side views. Indexes other than LEFT_INDEX and RIGHT_INDEX are ignored.
 */
package com.galnelix.decode;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galnelix.carwashbusinesses.R;

public class TitleManager {
	
	TextView title_left_image, title_right_image, title_text;
	public static final int LEFT_INDEX = 0;
	public static final int RIGHT_INDEX = 1;

	public TitleManager(Activity activity,String title,View.OnClickListener click) {

		title_left_image = (TextView) activity.findViewById(R.id.title_left_text);
		title_right_image = (TextView) activity.findViewById(R.id.title_right_text);

		title_text = (TextView) activity.findViewById(R.id.title_text);
		title_text.setText(title);
		
		// Because both side views share this listener, it must tell them apart by view id.
		title_left_image.setOnClickListener(click);
		title_right_image.setOnClickListener(click);
	}

	/**
	 * 隐藏指定的图片
	 * 
	 * @param index
	 * @return
	 */
	public TitleManager HideImageView(int index) {
		if (index == TitleManager.LEFT_INDEX) {
			if (title_left_image != null) {
				// INVISIBLE keeps the view's space in the layout, unlike GONE.
				title_left_image.setVisibility(View.INVISIBLE);
			}
		} else if (index == TitleManager.RIGHT_INDEX) {
			if (title_right_image != null) {
				title_right_image.setVisibility(View.INVISIBLE);
			}
		}
		// Returning the manager lets a caller chain more calls on it.
		return this;
	}

	/**
	 * 显示指定的图片
	 * 
	 * @param index
	 */
	public void showImageView(int index) {
		if (index == TitleManager.LEFT_INDEX) {
			if (title_left_image != null) {
				title_left_image.setVisibility(View.VISIBLE);
			}
		} else if (index == TitleManager.RIGHT_INDEX) {
			if (title_right_image != null) {
				title_right_image.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 设置text
	 */
	public void changeText(int index, String text) {
		if (index == TitleManager.LEFT_INDEX) {
			if (title_left_image != null) {
				title_left_image.setText(text);
			}
			// Only the left view loses its compound drawables, so it shows text alone.
			title_left_image.setCompoundDrawables(null, null, null, null);
		} else if (index == TitleManager.RIGHT_INDEX) {
			if (title_right_image != null) {
				title_right_image.setText(text);
			}
		}
	}

	/**
	 * 设置标题的文字
	 * 
	 * @param title
	 */
	public void setTitleText(String title) {
		if (title_text != null) {
			title_text.setText(title);
		}
	}

	/**
	 * The int is treated as a string resource id by TextView.setText(int), not shown as a number.
	 */
	public void setTitleText(int title) {
		if (title_text != null) {
			title_text.setText(title);
		}
	}

}
