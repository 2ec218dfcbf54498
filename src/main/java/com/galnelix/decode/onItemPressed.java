package com.galnelix.decode;

/**
 * Receives the index of the selected tab, starting at 0.
 */
public interface onItemPressed {
	/**
	 * When item pressed, this method will be called back.
	 * 
	 * @param itemId
	 */
	public void onItemPressed(int itemId);
}
