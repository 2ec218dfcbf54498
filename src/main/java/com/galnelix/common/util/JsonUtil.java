/*
 * Unwraps an object such as {"info":[...]} into its array text by reading the first key; a parse
 * failure, an empty object or a non-array value gives null.
 */
package com.galnelix.common.util;

import java.util.Iterator;

import org.json.JSONObject;

public class JsonUtil {
	/**
	 * 原始格式 {"info":[]} 
	 * 转为 []
	 */
	public static String getArrayFromString(String str) {
		String obj = null;
		try {
			JSONObject jsonObjects = new JSONObject(str);
			Iterator<?> iterator = jsonObjects.keys();
			obj = jsonObjects.getJSONArray((String) (iterator.next()))
					.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
}
