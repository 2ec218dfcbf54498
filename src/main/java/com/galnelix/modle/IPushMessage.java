/*
 * Contract for push messages: receive handles arrival, onClick opens a screen.
 */
package com.galnelix.modle;

import android.content.Context;

public interface IPushMessage{
    /**
     * 点击时，需要进入的页面
     * @param context
     */
    public void onClick(Context context);

    /**
     * 收到消息
     */
    public void receive(Context context);
}
