/*
 * Decodes a server reply, where a result_code of "200" marks success, and exposes its "info" field
 * as a raw JSONArray, a map or a list of CommonDataInfo. A reply either comes from a given string
 * or is fetched on a new thread. After a fetch, the result is posted through the handler from
 * ZwyContextKeeper. That handler either sends the user to login on a token failure message or
 * passes the decoder itself to the listener with the caller's type and tag.
 */
package com.galnelix.data;

import android.content.Intent;
import android.text.TextUtils;

import com.galnelix.app.ZwyContextKeeper;
import com.galnelix.base.ZwyCommon;
import com.galnelix.carwash.activity.LoginActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class NetDataDecode {
	/**
	 * Default message, kept unless a reply is empty or its result_code is not "200".
	 */
	String info = "没有数据";
	boolean state = false;
	boolean isLoading = false;
	OnNetRequestListener listener;
	/**
	 * Stays null until a non-empty reply is parsed, and the info getters return null while it is
	 * null.
	 */
	CommonDataInfo dataInfo;
	
	public NetDataDecode(OnNetRequestListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * 解析一个已存在的字符串
	 */
	public NetDataDecode(String json)
	{
		// A null or empty string means no reply, so state stays false and only the message
		// changes.
		if(TextUtils.isEmpty(json))
			info = "操作失败，请检查网络后重试";
		else{
			dataInfo = new CommonDataInfo(json);
			String re = dataInfo.getString("result_code");
			if ("200".equals(re)) {
				state = true;
			}else{
				// On a failing code this constructor reads the message from "info", while loadData
				// reads it from "errors".
				info = dataInfo.getString("info");
			}
		}
	}
	
	public String getMessage()
	{
		return info;
	}
	
	public boolean isLoading()
	{
		return isLoading;
	}
	
	public boolean isLoadOk()
	{
		return state;
	}
	
	public JSONArray getJsonArrayInfo()
	{
		JSONArray array = null;
		if(dataInfo!=null)
		{
			array = dataInfo.getJSONArray("info");
		}
		return array;
	}
	
	public HashMap<String, Object> getMapInfo()
	{
		HashMap<String, Object> map = null;
		if(dataInfo!=null)
		{
			map = dataInfo.getHashMapByKey("info");
		}
		return map;
	}
	
	public CommonDataInfo getDataInfo()
	{
		// If no reply was parsed, the map here is null and is passed to CommonDataInfo as is.
		HashMap<String, Object> map = getMapInfo();
		CommonDataInfo data = new CommonDataInfo(map);
		return data;
	}
	
	public List<CommonDataInfo> getList()
	{
		JSONArray array = getJsonArrayInfo();
		List<CommonDataInfo> list = null;
		if(array!=null)
		{
			list = CommonDataInfo.doHttpStaff(array);
		}
		return list;
	}
	
	public static void loadDataPost(String url,Map<String, Object> dataMap,int type,OnNetRequestListener listener)
	{
		NetDataDecode net = new NetDataDecode(listener);
		net.loadData(url, dataMap, type, null,true);
	}
	
	public static void loadDataByGet(String url,Map<String, Object> dataMap,int type,OnNetRequestListener listener)
	{
		NetDataDecode net = new NetDataDecode(listener);
		net.loadData(url, dataMap, type, null,false);
	}
	
	public static void loadDataPost(String url,Map<String, Object> dataMap,int type,OnNetRequestListener listener,String tag)
	{
		NetDataDecode net = new NetDataDecode(listener);
		net.loadData(url, dataMap, type,tag,true);
	}
	
	public static void loadDataByget(String url,Map<String, Object> dataMap,int type,OnNetRequestListener listener,String tag)
	{
		NetDataDecode net = new NetDataDecode(listener);
		net.loadData(url, dataMap, type,tag,false);
	}
	
	private void loadData(final String url,final Map<String,Object> dataMap,final int type,final String tag,final boolean postFlag)
	{
		// A request starts only when this instance is not marked as loading; otherwise the call
		// does nothing.
		if(!isLoading)
		{
			isLoading = false;
			state = false;
			new Thread(){
				@Override
				public void run() {
					String json;
					if(postFlag)
					{
						// The blocking network call runs on the new thread rather than the
						// caller's.
						json = NetDataManager.connectServiceByPost(url, dataMap);
					}else{
						json = NetDataManager.connectServiceByGet(url, dataMap);
					}
					
					if(TextUtils.isEmpty(json))
						info = "操作失败，请检查完网络后重试";
					else{
						dataInfo = new CommonDataInfo(json);
						String re = dataInfo.getString("result_code");
						if ("200".equals(re)) {
							state = true;
						}else{
							info = dataInfo.getString("errors");
						}
					}
					// The fields are set on the worker thread, and the outcome is handed on only
					// inside this posted Runnable.
					ZwyContextKeeper.getHandler().post(new Runnable() {
						
						@Override
						public void run() {
							// An exact match on this message clears and saves the user data and
							// opens LoginActivity, and the listener is then not called.
							if("Token 失效".equals(info))
							{
								ZwyCommon.showToast(info);
								UserDataManager.getInstance().removeInfo();
								UserDataManager.getInstance().save();
								Intent intent = new Intent();
								intent.setClass(ZwyContextKeeper.getInstance(), LoginActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								ZwyContextKeeper.getInstance().startActivity(intent);
							}
							else if(listener!=null)
							{
								listener.onConectOver(NetDataDecode.this,type,tag);
							}
							
						}
					});
					
				}
			}.start();
		}
	}
	
	public void setOnNetRequestListener(OnNetRequestListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Called once a request ends, whether it succeeded or not, except after the token message;
	 * callers read isLoadOk and getMessage to tell the two apart.
	 */
	public interface OnNetRequestListener
	{
		/**
		 * 网络请求操作结束
		 */
		void onConectOver(NetDataDecode decode,int type,String tag);
	}
}
