/*
 * Two shared date formats: full date and time to the second, and hours with minutes.
 */
package com.galnelix.decode;

import java.text.SimpleDateFormat;

public class DateFormatManager {
	public static SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat dateFormat4 = new SimpleDateFormat("HH:mm");
}
