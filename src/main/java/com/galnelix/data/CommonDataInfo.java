/*
 * Converts parsed JSON into trees of HashMap, ArrayList and plain values, and back, and gives
 * typed getters over the top-level map. fromJson and toMap recurse through objects and arrays and
 * turn JSONObject.NULL into null. toJson rebuilds JSON objects and arrays from any Map and List it
 * meets. doHttpStaff builds one info from each object in a reply array.
 */
package com.galnelix.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One JSON object held as a map, so that it can be serialized: nested objects are kept as maps and
 * arrays as lists.
 */
public class CommonDataInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * When built from JSON, the values hold maps and lists in place of JSONObject and JSONArray.
	 */
	HashMap<String, Object> map;

	public CommonDataInfo() {
		map = new HashMap<String, Object>();
	}

	/**
	 * Text that is not a JSON object gives an empty info.
	 */
	public CommonDataInfo(String json) {
		// this() leaves an empty map in place, and that map is kept if parsing throws.
		this();
		try {
			map = toMap(new JSONObject(json));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public CommonDataInfo(JSONObject jsonObject) {
		map = toMap(jsonObject);
	}

	public CommonDataInfo(HashMap<String, Object> map) {
		// The given map is used as it is, so changes to it show in this info; a null map is
		// replaced by an empty one, so the getters never meet a null map.
		this.map = map != null ? map : new HashMap<String, Object>();
	}

	public HashMap<String, Object> getHashMap() {
		return map;
	}

	public void put(String key, Object value) {
		map.put(key, value);
	}

	/**
	 * Null when the key is missing or null; numbers and other values are given as their text.
	 */
	public String getString(String key) {
		Object value = map.get(key);
		// A number 30 comes back as "30", and a key holding JSON null gives null, since fromJson
		// stored it as null.
		return value == null ? null : String.valueOf(value);
	}

	@SuppressWarnings("unchecked")
	public HashMap<String, Object> getHashMapByKey(String key) {
		Object value = map.get(key);
		return value instanceof HashMap ? (HashMap<String, Object>) value : null;
	}

	public JSONArray getJSONArray(String key) {
		Object value = map.get(key);
		// The list is turned into a new JSONArray on each call; a value that is not a list,
		// including a missing key, gives null.
		return value instanceof List ? (JSONArray) toJson(value) : null;
	}

	/**
	 * One info per object of the array; other elements are skipped.
	 */
	public static List<CommonDataInfo> doHttpStaff(JSONArray array) {
		List<CommonDataInfo> list = new ArrayList<CommonDataInfo>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				if (object != null) {
					list.add(new CommonDataInfo(object));
				}
			}
		}
		return list;
	}

	static HashMap<String, Object> toMap(JSONObject object) {
		HashMap<String, Object> result = new HashMap<String, Object>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			result.put(key, fromJson(object.opt(key)));
		}
		return result;
	}

	static Object fromJson(Object value) {
		if (value instanceof JSONObject) {
			return toMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(fromJson(array.opt(i)));
			}
			return list;
		}
		// Strings, numbers and booleans pass through unchanged.
		return value == JSONObject.NULL ? null : value;
	}

	@SuppressWarnings("unchecked")
	static Object toJson(Object value) {
		if (value instanceof Map) {
			JSONObject object = new JSONObject();
			for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
				try {
					// A value that JSONObject.put rejects, such as a non-finite number, is left
					// out and the other entries are kept.
					object.put(entry.getKey(), toJson(entry.getValue()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return object;
		}
		if (value instanceof List) {
			JSONArray array = new JSONArray();
			for (Object item : (List<Object>) value) {
				array.put(toJson(item));
			}
			return array;
		}
		return value;
	}
}
