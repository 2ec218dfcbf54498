/*
 * Push message that flags unread messages: receive marks it new and posts itself on the default
 * EventBus, and onClick opens MainActivity with an isNewMessage extra set to true.
 */
package com.galnelix.modle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galnelix.carwash.activity.MainActivity;

import de.greenrobot.event.EventBus;

public class NewMessage implements IPushMessage{

	private boolean hasNew;
	private String message;
	private String name;
	
	public NewMessage(){
	}
	
	public NewMessage(boolean hasnew){
		hasNew = hasnew;
	}
	
	public boolean hasNew(){
		return hasNew;
	}
	
	public void setHasNew(boolean hasnew){
		hasNew = hasnew;
	}
	
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public String toString() {
		return "UserMessage{" +
		"message='" + message + '\'' +
		", name=" + name +
		'}';
	}
	@Override
	public void receive(Context context) {
		hasNew = true;
		// Subscribers get this same instance, so hasNew is already true when they read it.
		EventBus.getDefault().post(this);
	}
	@Override
	public void onClick(Context context) {
		System.out.println("我点击了。。。。。。。。。。。。");
		Bundle bundle = new Bundle();
		bundle.putBoolean("isNewMessage",true);
        Intent i = new Intent(context, MainActivity.class);
        i.putExtras(bundle);
        // NEW_TASK is needed to start an activity from a context that is not an Activity;
        // CLEAR_TOP closes activities above an existing MainActivity in the task.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK); 
        context.startActivity(i);
	}

       
}
