/*
 * Wraps the app's server endpoints as blocking static calls, each returning the response text from
 * ZwyHttpClientUtils. The endpoint methods share one path: they collect the non-empty arguments as
 * name-value pairs, read the current token from the UserDataManager singleton, turn the pairs into
 * a signature with getSignString, and send token and signature in the headers built by getHeaders.
 * The signature is computed from the list that is then sent, so a parameter added after the sign
 * step is not covered by it. getSignString sorts that list in place, so the signed pairs go out in
 * name order.
 */
package com.galnelix.data;

import android.net.Uri;
import android.text.TextUtils;

import com.galnelix.common.util.MD5Util;
import com.galnelix.common.util.ZwyOSInfo;
import com.galnelix.net.ZwyDefine;
import com.galnelix.net.ZwyHttpClientUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

/**
 * 实现基本的网络功能调用
*/
public class NetDataManager {

	// 签名：按参数名排序后拼接非空参数值（跳过img和空名参数），追加固定后缀后取MD5
	public static String getSignString(List<BasicNameValuePair> params) {
		// A null list yields a null signature, which getHeaders then sends as an empty SIGN
		// header.
		if (params != null) {
			// Sorting happens in place, so the caller's list is reordered too and is sent in this
			// order. Collections.sort is stable, so pairs with the same name keep their insertion
			// order and their values are joined in that order.
			Collections.sort(params, new Comparator<BasicNameValuePair>() {
				public int compare(BasicNameValuePair arg0,
						BasicNameValuePair arg1) {
					return arg0.getName().compareTo(arg1.getName());
				}
			});
			// Only values are joined, with no names or separators between them. For pairs b="2",
			// a="1", img="x", sorting gives a, b, img, and the buffer holds "12" before the
			// suffix.
			StringBuffer signBuffer = new StringBuffer();
			for (int i = 0; i < params.size(); i++) {
				NameValuePair pair = (NameValuePair) params.get(i);
				String name = pair.getName();
				// A pair named img, or one with an empty name, is skipped, so its value never
				// changes the signature.
				if (name.equals("img") || name.equals("")) {
					continue;
				} else {
					String value = pair.getValue();
					// An empty or null value adds nothing, so a pair with an empty value signs the
					// same as an absent pair.
					if (!TextUtils.isEmpty(value)) {
						signBuffer.append(value);
					}
				}
			}
			// The suffix is appended even when no pair contributed, so a list with no usable
			// values still produces a hash.
			signBuffer.append("xiche_!@#$%^");
			String result = signBuffer.toString();
			try {
				// If hashing throws, the unhashed joined text is returned as the signature and the
				// request still goes ahead.
				return MD5Util.getMD5String(result);
			} catch (Exception e) {
				e.printStackTrace();
				return result;
			}
		}
		return null;
	}
	
	public static void addCommonData(List<BasicNameValuePair> params) {
		if(params == null){
			params = new ArrayList<BasicNameValuePair>();
		}
	}

	/**
	 * Builds the eight headers sent with every request. A null or empty token or sign is replaced
	 * by an empty string, so each header always gets a value.
	 */
	public static Header[] getHeaders(String token, String sign) {
		if (TextUtils.isEmpty(token)) {
			token = "";
		}
		if (TextUtils.isEmpty(sign)) {
			sign = "";
		}
		// Device and app details are read again on each call and are not cached here.
		String deviceId = ZwyOSInfo.getImei();
		// androidID holds the getPhoneModel value, and it is sent under the phone_model header.
		String androidID = ZwyOSInfo.getPhoneModel();
		String romInfo = ZwyOSInfo.getPhoneVersionName();
		String appVersion = ZwyPreferenceManager.getVersionName();
		String app_sign = ZwyOSInfo.getMd5Sign();
		String source = "android";
		// TOKEN and SIGN come from the caller. The other headers describe the device and app, and
		// platform is always "android".
		Header[] headers = new Header[] { new BasicHeader("TOKEN", token),
				new BasicHeader("SIGN", sign),
				new BasicHeader("device_id", deviceId),
				new BasicHeader("rom_info", romInfo),
				new BasicHeader("app_version", appVersion),
				new BasicHeader("app_sign", app_sign),
				new BasicHeader("phone_model", androidID),
				new BasicHeader("platform", source) };
		return headers;
	}

	/**
	 * Sends dataMap as a GET query string and returns the response. The same values, unencoded,
	 * are also collected into params, but only to compute the signature.
	 */
	public static String connectServiceByGet(String url,
			Map<String, Object> dataMap) {
		StringBuffer sb = new StringBuffer();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		if (dataMap != null) {
			for (String key : dataMap.keySet()) {
				Object obj_value = dataMap.get(key);
				String value = "";
				// Values that are not strings are converted with String.valueOf, so an Integer 5
				// becomes "5".
				if (obj_value instanceof String) {
					value = (String) obj_value;
				} else {
					try {
						value = String.valueOf(obj_value);
					} catch (Exception e) {
					}
				}
				// An entry whose converted value is empty is left out of both the query and the
				// signature, so the two stay in step.
				if (!TextUtils.isEmpty(value)) {
					// Only the value is URI-encoded; the key is appended as given. Each entry ends
					// with '&', so {a:"1", b:"x y"} builds "a=1&b=x%20y&" in the map's iteration
					// order.
					sb.append(key + "=" + Uri.encode(value) + "&");
					params.add(new BasicNameValuePair(key, value));
				}
			}
		}
		String datas = sb.toString();
		// The trailing '&' is cut and '?' is inserted, giving url?a=1&b=x%20y. With no usable
		// entries the URL is left unchanged.
		if (!TextUtils.isEmpty(datas)) {
			datas = datas.substring(0, datas.length() - 1);
			url = url + "?" + datas;
		}
		String token = UserDataManager.getInstance().getToken();
		// The signature is taken over the raw values, not over the encoded query text.
		String sign = getSignString(params);
		String res = ZwyHttpClientUtils.getMultipartResponseByGet(url,
				getHeaders(token, sign));
		return res;
	}

	/**
	 * Converts and filters dataMap the same way as connectServiceByGet, but the pairs go in the
	 * request body through the multipart POST helper instead of the URL.
	 */
	public static String connectServiceByPost(String url,
			Map<String, Object> dataMap) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		if (dataMap != null) {
			for (String key : dataMap.keySet()) {
				Object obj_value = dataMap.get(key);
				String value = "";
				if (obj_value instanceof String) {
					value = (String) obj_value;
				} else {
					try {
						value = String.valueOf(obj_value);
					} catch (Exception e) {
					}
				}
				if (!TextUtils.isEmpty(value)) {
					params.add(new BasicNameValuePair(key, value));
				}
			}
		}
		addCommonData(params);
		String token = UserDataManager.getInstance().getToken();
		// getSignString sorts params in place before the POST, so the body is sent ordered by
		// name.
		String sign = getSignString(params);
		String res = ZwyHttpClientUtils.getMultipartResponseByPost(url, params,
				getHeaders(token, sign));
		return res;
	}

	// 登录
	public static String login(String phone_number, String password) {
		String url = ZwyDefine.getUrl("user/login");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Each argument is added only when it is non-empty, so a blank password is left out rather
		// than sent as an empty field.
		if (!TextUtils.isEmpty(phone_number)) {
			params.add(new BasicNameValuePair("phone_number", phone_number));
		}
		if (!TextUtils.isEmpty(password)) {
			params.add(new BasicNameValuePair("password", password));
		}
		addCommonData(params);
		// Whatever token UserDataManager holds is sent, on this call as on the others; getHeaders
		// turns a null or empty token into an empty string.
		String token = UserDataManager.getInstance().getToken();
		String sign = getSignString(params); 
		// The endpoint methods use getResponseByPost, while connectServiceByPost uses the
		// multipart variant.
		String res = ZwyHttpClientUtils.getResponseByPost(url, params,
				getHeaders(token, sign));
		return res;
	}

	// 发送验证码
	public static String sendPassCode(String phone_number) {
		String url = ZwyDefine.getUrl("user/sendPassCode");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// With an empty phone_number the request still goes out, with no parameters and a
		// signature built from the suffix alone.
		if (!TextUtils.isEmpty(phone_number)) {
			params.add(new BasicNameValuePair("phone_number", phone_number));
		}
		addCommonData(params);
		String token = UserDataManager.getInstance().getToken();
		String sign = getSignString(params);
		String res = ZwyHttpClientUtils.getResponseByPost(url, params,
				getHeaders(token, sign));
		return res;
	}
	
	// 注册(根据用户输入的验证码)
	public static String register(String phone_number, String password,
	        String passcode) {
	    String url = ZwyDefine.getUrl("user/register");
	    List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	    if (!TextUtils.isEmpty(phone_number)) {
	        params.add(new BasicNameValuePair("phone_number", phone_number));
	    }
	    if (!TextUtils.isEmpty(password)) {
	        params.add(new BasicNameValuePair("password", password));
	    }
	    // source is always "android" and goes in as a parameter, so it is part of the signature as
	    // well as the platform header.
	    String source = "android";
	    params.add(new BasicNameValuePair("source", source));
	    // passcode is added last, but signing sorts by name, so the signed and sent order is
	    // passcode, password, phone_number, source.
	    if (!TextUtils.isEmpty(passcode)) {
	        params.add(new BasicNameValuePair("passcode", passcode));
	    }
	    addCommonData(params);
	    String token = UserDataManager.getInstance().getToken();
	    String sign = getSignString(params);
	    String res = ZwyHttpClientUtils.getResponseByPost(url, params,
	            getHeaders(token, sign));
	    return res;
	}

	// 绑定手机号码(用户登录后设置默认的手机号码、验证码、登陆密码)
	public static String bindPhoneNumber(String phone_number, String password,
			String passcode) {
		String url = ZwyDefine.getUrl("user/bindPhoneNumber");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		if (!TextUtils.isEmpty(phone_number)) {
			params.add(new BasicNameValuePair("phone_number", phone_number));
		}
		if (!TextUtils.isEmpty(password)) {
			params.add(new BasicNameValuePair("password", password));
		}
		// passcode is added last but sorts first, so the signed and sent order becomes passcode,
		// password, phone_number.
		if (!TextUtils.isEmpty(passcode)) {
			params.add(new BasicNameValuePair("passcode", passcode));
		}
		addCommonData(params);
		String token = UserDataManager.getInstance().getToken();
		String sign = getSignString(params);
		String res = ZwyHttpClientUtils.getResponseByPost(url, params,
				getHeaders(token, sign));
		return res;
	}

	// 绑定邮箱(用户登录后输入用户的邮箱地址、当前的登陆密码)
	public static String bindEmail(String email, String password) {
		String url = ZwyDefine.getUrl("user/bindEmail");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Once sorted, email comes before password, so the signed text is the email value, then
		// the password value, then the suffix.
		if (!TextUtils.isEmpty(email)) {
			params.add(new BasicNameValuePair("email", email));
		}
		if (!TextUtils.isEmpty(password)) {
			params.add(new BasicNameValuePair("password", password));
		}
		addCommonData(params);
		String token = UserDataManager.getInstance().getToken();
		String sign = getSignString(params);
		String res = ZwyHttpClientUtils.getResponseByPost(url, params,
				getHeaders(token, sign));
		return res;
	}

	// 修改密码(用户登录后，输入原来的密码、新的密码)
	public static String changePassword(String password, String new_password) {
		String url = ZwyDefine.getUrl("user/changePwd");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		if (!TextUtils.isEmpty(password)) {
			params.add(new BasicNameValuePair("password", password));
		}
		// new_password sorts before password, so the hash covers the new password's value first.
		if (!TextUtils.isEmpty(new_password)) {
			params.add(new BasicNameValuePair("new_password", new_password));
		}
		addCommonData(params);
		String token = UserDataManager.getInstance().getToken();
		String sign = getSignString(params);
		String res = ZwyHttpClientUtils.getResponseByPost(url, params,
				getHeaders(token, sign));
		return res;
	}

	// 获取所有支持的车型
	public static String getAllCars() {
		// No parameters are sent, so the signature depends only on the suffix and is the same on
		// every call.
		String url = ZwyDefine.getUrl("car/getBrands");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		addCommonData(params);
		String token = UserDataManager.getInstance().getToken();
		String sign = getSignString(params);
		String res = ZwyHttpClientUtils.getResponseByPost(url, params,
				getHeaders(token, sign));
		return res;
	}

	// 绑定车辆 
	public static String bindCar(String plate_number, String brand_id,
			String brand, String cate) {
		String url = ZwyDefine.getUrl("car/bind");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		if (!TextUtils.isEmpty(plate_number)) {
			params.add(new BasicNameValuePair("plate_number", plate_number));
		}
		// brand is added before brand_id. Name order also puts brand first because it is a prefix
		// of brand_id, so signing yields brand, brand_id, cate, plate_number.
		if (!TextUtils.isEmpty(brand)) {
			params.add(new BasicNameValuePair("brand", brand));
		}
		if (!TextUtils.isEmpty(brand_id)) {
			params.add(new BasicNameValuePair("brand_id", brand_id));
		}
		if (!TextUtils.isEmpty(cate)) {
			params.add(new BasicNameValuePair("cate", cate));
		}
		addCommonData(params);
		String token = UserDataManager.getInstance().getToken();
		String sign = getSignString(params);
		String res = ZwyHttpClientUtils.getResponseByPost(url, params,
				getHeaders(token, sign));
		return res;
	}

	// 解绑车辆 
	public static String unbindCar(String plate_number) {
		String url = ZwyDefine.getUrl("car/unbind");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// An empty plate_number sends the request with no parameters at all.
		if (!TextUtils.isEmpty(plate_number)) {
			params.add(new BasicNameValuePair("plate_number", plate_number));
		}
		addCommonData(params);
		String token = UserDataManager.getInstance().getToken();
		String sign = getSignString(params);
		String res = ZwyHttpClientUtils.getResponseByPost(url, params,
				getHeaders(token, sign));
		return res;
	}

	// 获取车辆列表 
	public static String getCarList(int page, int per_page) {
		String url = ZwyDefine.getUrl("car/getList");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// page and per_page are always sent, turned into text by concatenation, so page 2 becomes
		// "2". Zero or negative values are passed through without any check here.
		params.add(new BasicNameValuePair("page", "" + page));
		params.add(new BasicNameValuePair("per_page", "" + per_page));
		addCommonData(params);
		String token = UserDataManager.getInstance().getToken();
		String sign = getSignString(params);
		String res = ZwyHttpClientUtils.getResponseByPost(url, params,
				getHeaders(token, sign));
		return res;
	}
	
	// 根据经纬度获取附近洗车店铺
    public static String getNearbyStore(double lat,double lng) {
        String url = ZwyDefine.getUrl("store/getNearby");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // Doubles use Java's default conversion, so 39.9 becomes "39.9" and 116.0 stays "116.0".
        // That exact text is what gets signed.
        params.add(new BasicNameValuePair("lat", "" + lat));
        params.add(new BasicNameValuePair("lng", "" + lng));
        addCommonData(params);
        String token = UserDataManager.getInstance().getToken();
        String sign = getSignString(params);
        String res = ZwyHttpClientUtils.getResponseByPost(url, params,
                getHeaders(token, sign));
        return res;
    }
	
	/** 获取洗车店铺列表. */
	public static String getStoreList(double lat, double lng, int page,
			int per_page) {
		String url = ZwyDefine.getUrl("store/getList");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// These are added in the order lat, lng, page, per_page, which is already name order, so
		// sorting leaves this list unchanged.
		params.add(new BasicNameValuePair("lat", "" + lat));
		params.add(new BasicNameValuePair("lng", "" + lng));
		params.add(new BasicNameValuePair("page", "" + page));
		params.add(new BasicNameValuePair("per_page", "" + per_page));
		addCommonData(params);
		String token = UserDataManager.getInstance().getToken();
		String sign = getSignString(params);
		String res = ZwyHttpClientUtils.getResponseByPost(url, params,
				getHeaders(token, sign));
		return res;
	}

	/** 查看店铺详情. */
	public static String getStoreDetail(String store_id) {
		String url = ZwyDefine.getUrl("store/get");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// An empty store_id leaves the body empty, and the call still goes out.
		if (!TextUtils.isEmpty(store_id)) {
			params.add(new BasicNameValuePair("store_id", store_id));
		}
		addCommonData(params);
		String token = UserDataManager.getInstance().getToken();
		String sign = getSignString(params);
		String res = ZwyHttpClientUtils.getResponseByPost(url, params,
				getHeaders(token, sign));
		return res;
	}

	/** 预约下单. */
	public static String beSpeak(String plate_number, String car_id,
			String store_name, String store_id, String from_time,
			String to_time, String is_bespeak, String is_bind) {
		String url = ZwyDefine.getUrl("order/create");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Each of the eight fields is optional here; an empty one is left out of both the body and
		// the signature. Once sorted, they are signed as car_id, from_time, is_bespeak, is_bind,
		// plate_number, store_id, store_name, to_time.
		if (!TextUtils.isEmpty(plate_number)) {
			params.add(new BasicNameValuePair("plate_number", plate_number));
		}
		if (!TextUtils.isEmpty(car_id)) {
			params.add(new BasicNameValuePair("car_id", car_id));
		}
		if (!TextUtils.isEmpty(store_name)) {
			params.add(new BasicNameValuePair("store_name", store_name));
		}
		if (!TextUtils.isEmpty(store_id)) {
			params.add(new BasicNameValuePair("store_id", store_id));
		}
		if (!TextUtils.isEmpty(from_time)) {
			params.add(new BasicNameValuePair("from_time", from_time));
		}
		if (!TextUtils.isEmpty(to_time)) {
			params.add(new BasicNameValuePair("to_time", to_time));
		}
		// The flag strings are sent exactly as passed, so "1" and "true" produce different
		// signatures.
		if (!TextUtils.isEmpty(is_bespeak)) {
			params.add(new BasicNameValuePair("is_bespeak", is_bespeak));
		}
		if (!TextUtils.isEmpty(is_bind)) {
			params.add(new BasicNameValuePair("is_bind", is_bind));
		}
		addCommonData(params);
		String token = UserDataManager.getInstance().getToken();
		String sign = getSignString(params);
		String res = ZwyHttpClientUtils.getResponseByPost(url, params,
				getHeaders(token, sign));
		return res;
	}

	/** 查看预约详情. */
	public static String getBespeakDetail(String bespeak_id) {
		String url = ZwyDefine.getUrl("order/get");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// The id is sent under the name bespeak_id, while the other order calls in this class use
		// order_id.
		if (!TextUtils.isEmpty(bespeak_id)) {
			params.add(new BasicNameValuePair("bespeak_id", bespeak_id));
		}
		addCommonData(params);
		String token = UserDataManager.getInstance().getToken();
		String sign = getSignString(params);
		String res = ZwyHttpClientUtils.getResponseByPost(url, params,
				getHeaders(token, sign));
		return res;
	}

	/** 查看预约列表. */
	public static String getBespeakList(int page, int per_page) {
		String url = ZwyDefine.getUrl("order/getList");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Uses the same paging parameters as getCarList, built with page + "" instead of "" +
		// page; the resulting text is the same.
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("per_page", per_page + ""));
		addCommonData(params);
		String token = UserDataManager.getInstance().getToken();
		String sign = getSignString(params);
		String res = ZwyHttpClientUtils.getResponseByPost(url, params,
				getHeaders(token, sign));
		return res;
	}

	// 获取预约单的实际价格
	public static String getBespeakActualPrice(String order_id) {
		String url = ZwyDefine.getUrl("order/getActualPrice");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// An empty order_id leaves the body empty, and the call still goes out.
		if (!TextUtils.isEmpty(order_id)) {
			params.add(new BasicNameValuePair("order_id", order_id));
		}
		addCommonData(params);
		String token = UserDataManager.getInstance().getToken();
		String sign = getSignString(params);
		String res = ZwyHttpClientUtils.getResponseByPost(url, params,
				getHeaders(token, sign));
		return res;
	}
	
	/** 支付预约订单接口. */
	public static String payBespeak(String order_id,String price,String pay_password) {
		String url = ZwyDefine.getUrl("order/pay");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		if (!TextUtils.isEmpty(order_id)) {
			params.add(new BasicNameValuePair("order_id", order_id));
		}
		if(!TextUtils.isEmpty(price)){
			params.add(new BasicNameValuePair("price", price));
		}
		// pay_password passes through the same non-empty filter. Once sorted, the signed order is
		// order_id, pay_password, price.
		if(!TextUtils.isEmpty(pay_password)){
			params.add(new BasicNameValuePair("pay_password", pay_password));
		}
		addCommonData(params);
		String token = UserDataManager.getInstance().getToken();
		String sign = getSignString(params);
		String res = ZwyHttpClientUtils.getResponseByPost(url, params,
				getHeaders(token, sign));
		return res;
	}

	/** 获取店铺在某一时段的预约次数. */
	public static String getBespeakCount(String store_id, String from_time,
			String to_time) {
		String url = ZwyDefine.getUrl("order/getNumber");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// The time strings are sent exactly as passed. Once sorted, they come as from_time,
		// store_id, to_time.
		if (!TextUtils.isEmpty(store_id)) {
			params.add(new BasicNameValuePair("store_id", store_id));
		}
		if (!TextUtils.isEmpty(from_time)) {
			params.add(new BasicNameValuePair("from_time", from_time));
		}
		if (!TextUtils.isEmpty(to_time)) {
			params.add(new BasicNameValuePair("to_time", to_time));
		}
		addCommonData(params);
		String token = UserDataManager.getInstance().getToken();
		String sign = getSignString(params);
		String res = ZwyHttpClientUtils.getResponseByPost(url, params,
				getHeaders(token, sign));
		return res;
	}

	/** 取消预约订单接口. */
	public static String cancelBespeak(String order_id) {
		String url = ZwyDefine.getUrl("order/cancel");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// An empty order_id leaves the body empty, and the call still goes out.
		if (!TextUtils.isEmpty(order_id)) {
			params.add(new BasicNameValuePair("order_id", order_id));
		}
		addCommonData(params);
		String token = UserDataManager.getInstance().getToken();
		String sign = getSignString(params);
		String res = ZwyHttpClientUtils.getResponseByPost(url, params,
				getHeaders(token, sign));
		return res;
	}
	
	// 获取西车币余额
    public static String getLeftMoney() {
        String url = ZwyDefine.getUrl("point/getTotal");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // Like getAllCars, getLimitInfo and getAdInfo, this sends no parameters, so its signature
        // depends only on the suffix.
        addCommonData(params);
        String token = UserDataManager.getInstance().getToken();
        String sign = getSignString(params);
        String res = ZwyHttpClientUtils.getResponseByPost(url, params,
                getHeaders(token, sign));
        return res;
    }
    
    // 充值
    public static String charge(String price) {
        String url = ZwyDefine.getUrl("point/alipayCharge");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // price is passed as text, so "10" and "10.00" are signed and sent as different values.
        if (!TextUtils.isEmpty(price)) {
            params.add(new BasicNameValuePair("price", price));
        }
        addCommonData(params);
        String token = UserDataManager.getInstance().getToken();
        String sign = getSignString(params);
        String res = ZwyHttpClientUtils.getResponseByPost(url, params,
                getHeaders(token, sign));
        return res;
    }

    // 赠送
    public static String giveMoney(String phone_number, String point) {
        String url = ZwyDefine.getUrl("point/gift");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        if (!TextUtils.isEmpty(phone_number)) {
            params.add(new BasicNameValuePair("phone_number", phone_number));
        }
        // phone_number sorts before point, so the signing order matches the order in which they
        // are added.
        if (!TextUtils.isEmpty(point)) {
            params.add(new BasicNameValuePair("point", point));
        }
        addCommonData(params);
        String token = UserDataManager.getInstance().getToken();
        String sign = getSignString(params);
        String res = ZwyHttpClientUtils.getResponseByPost(url, params, getHeaders(token, sign));
        return res;
    }
    
    // 账单
    public static String getBills(int page, int per_page) {
        String url = ZwyDefine.getUrl("point/getList");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // Paging values are always sent, with no check on range.
        params.add(new BasicNameValuePair("page", page + ""));
        params.add(new BasicNameValuePair("per_page", per_page + ""));
        addCommonData(params);
        String token = UserDataManager.getInstance().getToken();
        String sign = getSignString(params);
        String res = ZwyHttpClientUtils.getResponseByPost(url, params, getHeaders(token, sign));
        return res;
    }
    
    // 上报请求
    public static String uploadWish(String store_name,String address,String lng,String lat,String phone_number,String img) {
        String url = ZwyDefine.getUrl("wish/upload");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        if (!TextUtils.isEmpty(store_name)) {
            params.add(new BasicNameValuePair("store_name", store_name));
        }
        if (!TextUtils.isEmpty(address)) {
            params.add(new BasicNameValuePair("address", address));
        }
        if (!TextUtils.isEmpty(lng)) {
            params.add(new BasicNameValuePair("lng", lng));
        }
        if (!TextUtils.isEmpty(lat)) {
            params.add(new BasicNameValuePair("lat", lat));
        }
        if (!TextUtils.isEmpty(phone_number)) {
            params.add(new BasicNameValuePair("phone_number", phone_number));
        }
        addCommonData(params);
        String token = UserDataManager.getInstance().getToken();
        // The signature is taken before img is added, and getSignString skips img in any case, so
        // the image value never affects SIGN.
        String sign = getSignString(params);
        if (!TextUtils.isEmpty(img)) {
            // Sorting has already happened, so img goes after the name-sorted pairs and is the
            // last field sent.
            params.add(new BasicNameValuePair("img", img));
        }
        String res = ZwyHttpClientUtils.getResponseByPost(url, params, getHeaders(token, sign));
        return res;
    }
    
    // 反馈
    public static String feedBack(String content, String contact) {
        String url = ZwyDefine.getUrl("feedback/upload");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        if (!TextUtils.isEmpty(content)) {
            params.add(new BasicNameValuePair("content", content));
        }
        // contact sorts before content, so contact's value comes first in the signed text.
        if (!TextUtils.isEmpty(contact)) {
            params.add(new BasicNameValuePair("contact", contact));
        }
        addCommonData(params);
        String token = UserDataManager.getInstance().getToken();
        String sign = getSignString(params);
        String res = ZwyHttpClientUtils.getResponseByPost(url, params, getHeaders(token, sign));
        return res;
    }
    
    // 获取限行列表
    public static String getLimitInfo() {
        String url = ZwyDefine.getUrl("limit_number/getList");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // No parameters are sent; the response depends only on the headers.
        addCommonData(params);
        String token = UserDataManager.getInstance().getToken();
        String sign = getSignString(params);
        String res = ZwyHttpClientUtils.getResponseByPost(url, params, getHeaders(token, sign));
        return res;
    }
    
    // 获取对应的限行信息
    public static String getLimitDetailInfo(String city_code) {
        String url = ZwyDefine.getUrl("limit_number/get");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // An empty city_code sends the request with no parameters.
        if (!TextUtils.isEmpty(city_code)) {
            params.add(new BasicNameValuePair("city_code", city_code));
        }
        addCommonData(params);
        String token = UserDataManager.getInstance().getToken();
        String sign = getSignString(params);
        String res = ZwyHttpClientUtils.getResponseByPost(url, params, getHeaders(token, sign));
        return res;
    }
    
    // 获取广告
    public static String getAdInfo() {
        // No parameters are sent, so the signature is the same on every call.
        String url = ZwyDefine.getUrl("ad/get");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addCommonData(params);
        String token = UserDataManager.getInstance().getToken();
        String sign = getSignString(params);
        String res = ZwyHttpClientUtils.getResponseByPost(url, params, getHeaders(token, sign));
        return res;
    }
    
    public static String checkUpdate(String versionStr) {
        return "";
    }
    
	public static void testApi() {
		new Thread() {
			public void run() {
			}
		}.start();
	}
}
