/*
 * Keeps the signed-in user's profile as one process-wide key/value record, mInfo, which the
 * getters and setters read and write by string key. The first getInstance call creates the
 * instance, loads the record back from the app data directory and decodes a fallback bitmap.
 * Changes stay in memory until save writes the record, wrapped in a one-element array, to the same
 * file that load reads. A user counts as signed in when the stored user_id parses to a positive
 * number.
 */
package com.galnelix.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.galnelix.app.ZwyContextKeeper;
import com.galnelix.base.ZwyLog;
import com.galnelix.base.ZwyObjectSerilizer;
import com.galnelix.carwashbusinesses.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDataManager {
	/**
	 * Single shared instance, created and loaded on the first getInstance call.
	 */
	static UserDataManager userDataManager;
	String user_data_name;
	/**
	 * Current user record; load and both initUserData overloads replace it wholesale, so values
	 * set on the old record are lost unless set again.
	 */
	public CommonDataInfo mInfo = new CommonDataInfo();
	public static final String REFRESH_USER_IMAGE_ACTION = "refresh_user_image_action";

	public static UserDataManager getInstance() {
		if (null == userDataManager) {
			userDataManager = new UserDataManager();
			// Loading right after construction means every caller of getInstance sees the
			// persisted record rather than an empty default.
			userDataManager.load();
			// The fallback bitmap is decoded once, together with the first instance.
			loadFailBitmap = BitmapFactory.decodeResource(ZwyContextKeeper
					.getInstance().getResources(),
					R.drawable.title_user_icon_logined);
		}
		return userDataManager;
	}

	/**
	 * login starts its refresh thread only when this flag is false.
	 */
	boolean ENABLE = true;

	/**
	 * 登陆后，每次进入应用时，保证用户数据的更新
	 * 
	 * @Title: login
	 * @return void
	 */
	public void login() {
		if (!ENABLE) {
			// The refresh waits on a network call, so it runs on its own thread, and login returns
			// without waiting for it.
			new Thread() {
				@Override
				public void run() {
					// The password is read first because initUserData replaces mInfo with the
					// server's record, and setpassword then puts the password back before saving.
					String password = getPassword();
					if (isLogin()) {
						String res = NetDataManager.login(getPhoneNumber(),
								getPassword());
						if (!TextUtils.isEmpty(res)) {
							CommonDataInfo resultInfo = new CommonDataInfo(res);
							if (resultInfo != null) {
								String result_code = resultInfo
										.getString("result_code");
								// Only a result_code equal to the string "200" with a non-null
								// info map is applied; any other reply leaves the stored record as
								// it was.
								if ("200".equals(result_code)) {
									HashMap<String, Object> info = resultInfo
											.getHashMapByKey("info");
									if (info != null) {
										CommonDataInfo register_info = new CommonDataInfo(
												info);
										UserDataManager.getInstance()
												.initUserData(register_info);
										UserDataManager.getInstance()
												.setpassword(password);
										UserDataManager.getInstance().save();
									}
								}
							}
						}
					}
				}
			}.start();
		}
	}

	/**
	 * 删除用户信息
	 * 
	 * @Title: removeInfo
	 * @return void
	 */
	public void removeInfo() {
		if (mInfo != null) {
			// Clearing the map and saving at once means the next load also finds an empty record,
			// so isLogin becomes false.
			mInfo.getHashMap().clear();
			save();
		}
	}

	public static Bitmap loadFailBitmap;

	// 默认的名字

	private String getUserdataName() {
		// Fixed file name shared by save and load; changing it leaves data already written under
		// the old name unread.
		user_data_name = "user_data";
		return user_data_name;
	}

	/**
	 * 保存用户数据
	 * 
	 * @Title: save
	 * @return void
	 */
	public void save() {
		// The record is stored inside a one-element array, the only shape load accepts.
		Object[] cache = new Object[1];
		cache[0] = mInfo;
		ZwyObjectSerilizer.writeObject(cache, ZwyContextKeeper.getDataPath(),
				getUserdataName());
	}

	/**
	 * 读取用户数据
	 * 
	 * @Title: load
	 * @return void
	 */
	public void load() {
		try {
			Object[] obj = (Object[]) ZwyObjectSerilizer.readObject(
					ZwyContextKeeper.getDataPath(), getUserdataName());
			// A null read or any other shape keeps the current mInfo, which is swapped for an
			// empty record only when it is null.
			if ((obj != null) && (1 == obj.length)) {
				mInfo = (CommonDataInfo) obj[0];
			}
			if (null == mInfo) {
				mInfo = new CommonDataInfo();
			}
		} catch (Exception e) {
			// A failed read or a failed cast also falls back to the existing or an empty record,
			// so getInstance never ends with a null mInfo.
			if (null == mInfo) {
				mInfo = new CommonDataInfo();
			}
			e.printStackTrace();
		}
	}

	public boolean initUserData(String res) {
		// Replaces mInfo only after the text has parsed as a JSON object; on a JSONException it
		// returns false and the old record stays.
		boolean valid = false;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(res);
			CommonDataInfo info = new CommonDataInfo(jsonObject);
			mInfo = info;
			valid = true;
		} catch (JSONException e) {
			valid = false;
			e.printStackTrace();
		}
		return valid;
	}

	public String getString(String key) {
		return mInfo.getString(key);
	}

	public void put(String key, String value) {
		mInfo.put(key, value);
	}

	public void initUserData(CommonDataInfo info) {
		// A null argument is ignored, keeping the current record.
		if (info != null) {
			mInfo = info;
		}
	}

	public boolean isLogin() {
		// A missing, empty, non-numeric, zero or negative id all count as not signed in.
		int userid = getUserId();
		if (userid > 0) {
			return true;
		} else {
			return false;
		}
	}

	public int getUserId() {
		String userId = mInfo.getString("user_id");
		// Returns -1 when user_id is empty or not an integer; for example "42" gives 42 and "abc"
		// gives -1.
		if (!TextUtils.isEmpty(userId)) {
			try {
				return Integer.parseInt(userId);
			} catch (Exception e) {
				return -1;
			}
		}
		return -1;
	}

	public String getPhoneNumber() {
		String phone_number = mInfo.getString("phone_number");
		return phone_number;
	}

	public String getStoreName() {
		String name = mInfo.getString("store_name");
		return name;
	}

	/**
	 * 获取洗车类型和价格
	 * 
	 * @param service_type_id
	 * @return
	 */
	public String getPrice(int service_type_id) {

		// Service type 0, 1 and 2 read the keys standard, suv and seven; any other id returns
		// null.
		String price = null;
		switch (service_type_id) {
		case 0:
			// 0 -- 标准
			price = mInfo.getString("standard");
			ZwyLog.i("test", "standard=" + price);
			break;

		case 1:
			// 1 -- SUV

			price = mInfo.getString("suv");
			ZwyLog.i("test", "suv=" + price);
			break;
		case 2:
			// 2 -- 七人座
			price = mInfo.getString("seven");
			ZwyLog.i("test", "seven=" + price);
			break;

		default:
			break;
		}
		return price;
	}

	public void setpassword(String password) {
		// Changes memory only; call save to persist it.
		mInfo.put("password", password);
	}

	public String getPassword() {
		String password = mInfo.getString("password");
		return password;
	}

	public String getTotalPoint() {
        String total_point = mInfo.getString("total_point");
        return total_point;
    }
	
	public void setTotalPoint(String total_point) {
        mInfo.put("total_point", total_point);
    }

	public String getToken() {
		String token = mInfo.getString("token");
		return token;
	}

	public String getStoreId() {
		String store_id = mInfo.getString("store_id");
		return store_id;
	}

	public void setEmail(String email) {
		mInfo.put("email", email);
	}

	public String getEmail() {
		String Email = mInfo.getString("email");
		return Email;
	}


}
