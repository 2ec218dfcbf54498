/*
 * Callback receiving a button tag; DialogManager2 passes "cancel" or "ok".
 */
package com.galnelix.decode;

public interface OnDialogClickListener {
	public void onClickListener(String tag);
}
