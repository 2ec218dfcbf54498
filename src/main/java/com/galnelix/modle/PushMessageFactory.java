/*
 * Turns a pushed JSON payload into an IPushMessage: action_type selects the class and the action
 * string is Gson-parsed into it; any failure gives null.
 */
package com.galnelix.modle;

import com.google.gson.Gson;

import org.json.JSONObject;

public class PushMessageFactory{

	private static final String ACTIONTYPE = "action_type";
	
	private static final String ACTION = "action";
	
	private static String IT_CONSULTANT = "xichehang_message";

    /**
     * 根据推送的 action_type 把 action 解析为对应的消息，无法识别时返回 null
     * @return
     */
	public static IPushMessage getPushMessage(String json){
		String action_type = null;
		String action = null;
		try{
			JSONObject jsonObject = new JSONObject(json);
			// getString throws when the key is absent, so a missing action_type stays null.
			action_type = jsonObject.getString(ACTIONTYPE);
			action = jsonObject.getString(ACTION);
		}catch(Exception e){
			e.printStackTrace();
		}
		try {
				// Calling equals on the constant tolerates a null action_type; a null action makes
				// Gson return null.
				if(IT_CONSULTANT.equals(action_type)){
					return  new Gson().fromJson(action, NewMessage.class);
				}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	
}
