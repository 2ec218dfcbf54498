package com.galnelix.net;

import android.text.TextUtils;

/**
 * Maps request ids to server paths and builds full URLs. The ids are only lookup keys, so their
 * values just need to be distinct.
 */
public class ZwyDefine {

	/**
	 * 登录 post username 用户名 pwd 密码 验证码
	 */
	public static final int LOGIN = 1000;

	/**
	 * 获取可收款的门店 post uid 用户ID
	 */
	public static final int STORE_INFO = 1001;

	/**
	 * 结算请求 post storeId 门店ID pointIds 需要结算的积分清单 00-11 + 12-00 + 21-00(20-00)
	 */
	public static final int RECEIVABLES = 1002;

	/**
	 * 修改密码 post uid 用户ID cPwd 旧密码 nPwd 新密码
	 */
	public static final int CHANGE_PASSWORD = 2000;

	/**
	 * 按月获取积分
	 */
	public static final int ORDER_LIST = 3000;

	/**
	 * 订单列表
	 */
	public static final int BESPEAK_LIST = 4000;

	/**
	 * 立即接活 post inToService 是否接活(10表示立即开始服务 00表示立即停止服务） storeId 门店id
	 * 
	 */
	public static final int CHANGE_SATE = 5000;

	/**
	 * 获取接活和服务状态
	 */
	public static final int GET_SATE = 6000;

	/**
	 * 获取用户总积分 uid
	 */
	public static final int TOTAL_POINT = 10003;

	/**
	 * 设置自动接单 storeId serviceTypes 服务类型：00洗车 01打蜡 02漆面护理 04玻璃贴膜 06窗膜
	 * welcomeText 欢迎语 fromTime 开始接单时间：15800(8点到18点) toTime 结束接单时间：200(2点) isAutoOrder
	 * 立即/自动接单：0立即接单,1自动接单 lng 经度 lat 纬度 ecoService 是否开启生态服务 0,1 everyReceive
	 * 是否开启单量控制：单量控制：0不控制，无接单上限 serviceDistance 服务距离 isAllService 是否开启全部服务 0,1
	 */
	public static final int CONFIG_CHANGE = 10004;

	/**
	 * 设置接活
	 */
	public static final int CHANGE_BESPEAK_SERVICE_SATE = 10005;

	/**
	 * 设置左右服务项 storeId serviceItems serviceType price
	 */
	public static final int SET_PRICE = 10007;

	/**
	 * 评价列表 pageNum pageSize
	 */
	public static final int USER_EVALUATION = 10008;

	/**
	 * 券码验证 code storeId
	 */
	public static final int COUPON_VERIFY = 10009;

	/**
	 * 消息列表 msgType 0-订单 ;1-系统信息
	 */
	public static final int NEW_MESSAGE = 10010;

	/*
	 * 获取优惠券列表
	 */
	public static final int PREFERENCE_SERVICE = 11010;

	/**
	 * 确认服务
	 */
	public static final int VERIFY_PREFERENCE_SERVICE = 12010;

	/**
	 * 非正式服务器地址
	 */
	public static String HOST = "http://203.0.113.17/";
	/**
	 * Chooses the host for every URL built here: true selects OFFICIAL_HOST and false selects the
	 * non-official HOST.
	 */
	public static boolean OFFICIAL = true;
	public static String OFFICIAL_HOST = "http://www.storeapp.example/";

	/**
	 * A null or empty key yields null rather than a bare host. Both hosts end with a slash, so
	 * keys must not start with one.
	 */
	public static String getUrl(String key) {
		return !TextUtils.isEmpty(key) ? (OFFICIAL ? OFFICIAL_HOST : HOST)
				+ key : null;
	}

	/**
	 * 获取完整的地址
	 */
	public static String getUrl(int id) {
		// An id with no matching case keeps this empty key, so the result is null and callers must
		// check it.
		String key = "";
		switch (id) {
		case RECEIVABLES:
			key = "store/settleAccounts";
			break;
		case LOGIN:
			key = "store_app/user/login";
			break;
		case STORE_INFO:
			key = "store_app/store/getMyStore";
			break;
		case CHANGE_PASSWORD:
			key = "store_app/user/changePwd";
			break;
		case CHANGE_SATE:
			key = "store_app/store/setServiceStatus";
			break;
		case GET_SATE:
			key = "store_app/store/getServiceStatus";
			break;

		// As the constants' own comments say, ORDER_LIST maps to monthly points and BESPEAK_LIST
		// to the order list.
		case ORDER_LIST:
			key = "store_app/point/getByMonthV3";
			break;
		case BESPEAK_LIST:
			key = "store_app/order/getList";
			break;
		case CONFIG_CHANGE:
			key = "store_app/store/setBespeakConfig";
			break;
		case TOTAL_POINT:
			key = "store_app/point/getTotal";
			break;
		case CHANGE_BESPEAK_SERVICE_SATE:
			key = "store_app/store/setBespeakStatus";
			break;
		case SET_PRICE:
			key = "store_app/store/setImmediatelyWash";
			break;
		case USER_EVALUATION:
			key = "store_app/comment/getList";
			break;
		case COUPON_VERIFY:
			key = "store_app/coupon/varify";
			break;
		case NEW_MESSAGE:
			key = "store_app/message/getList";
			break;
		case PREFERENCE_SERVICE:
			key = "store_app/coupon/getList";
			break;
		case VERIFY_PREFERENCE_SERVICE:
			key = "store_app/coupon/confirmService";
			break;
		default:
			break;
		}
		return getUrl(key);
	}

}
