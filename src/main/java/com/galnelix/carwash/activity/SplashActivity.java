/*
 * Shows the splash layout for a fixed delay, then opens the main screen when a user session exists
 * or the login screen otherwise. onCreate posts pending error reports, turns debug logging on for
 * non-official builds and calls Login. Login schedules one delayed message on the handler, and for
 * a logged-in user it also starts a STORE_INFO request. The reply to that request reaches
 * onConectOver, which copies the store profile into UserDataManager and saves it. The timer does
 * not wait for that reply, and onDestroy clears any message still pending.
 */
package com.galnelix.carwash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.galnelix.base.ZwyCommon;
import com.galnelix.base.ZwyErrorReport;
import com.galnelix.base.ZwyLog;
import com.galnelix.carwashbusinesses.R;
import com.galnelix.data.CommonDataInfo;
import com.galnelix.data.NetDataDecode;
import com.galnelix.data.UserDataManager;
import com.galnelix.decode.ProgressDialogManager;
import com.galnelix.net.ZwyDefine;

import java.util.HashMap;

public class SplashActivity extends SuperActivity {
    /**
     * Message codes for the handler: LOAD_TYPE_MAIN opens MainActivity and LOAD_TYPE_LOGIN opens
     * LoginActivity.
     */
    private static final int LOAD_TYPE_MAIN = 10000;
    private static final int LOAD_TYPE_LOGIN = 20000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_view_new);
        ZwyErrorReport.post_error();
        // Debug logging is on exactly when the build is not the official one.
        ZwyLog.DEBUG = !ZwyDefine.OFFICIAL;
        Login();
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void onClick(View v) {
    }

    private void Login() {
        if (UserDataManager.getInstance().isLogin()) {// 是否登录
            // The profile request is sent before the timer is set, and the 1500 ms delay runs
            // whether or not its reply has arrived.
            getInfo();
            handler.sendEmptyMessageDelayed(LOAD_TYPE_MAIN, 1500);
        } else {
            handler.sendEmptyMessageDelayed(LOAD_TYPE_LOGIN, 1500);
        }
    }

    /**
     * 获取 当前客户 信息
     */
    private void getInfo() {
        // An empty parameter map is posted, and the reply comes back to onConectOver because this
        // activity is passed as the listener.
        int type = ZwyDefine.STORE_INFO;
        String url = ZwyDefine.getUrl(type);
        HashMap<String, Object> dataMap = new HashMap<>();
        NetDataDecode.loadDataPost(url, dataMap, type, this);
    }

    /**
     * Handles only the STORE_INFO profile reply; any other type is ignored.
     */
    @Override
    public void onConectOver(NetDataDecode decode, int type, String tag) {
        if (type == ZwyDefine.STORE_INFO) {
            // Closes any open wait dialog, although this class shows none itself.
            ProgressDialogManager.cancelWaiteDialog();
            if (decode.isLoadOk()) {
                CommonDataInfo data = decode.getDataInfo();
                String store_name = data.getString("name");
                String standard = data.getString("standard");
                String store_id = data.getString("store_id");
                String suv = data.getString("suv");
                String seven = data.getString("seven");
                String bespeak = data.getString("bespeak");
                String immediately_wash = data.getString("immediately_wash");
                String immediately_wash_price = data
                        .getString("immediately_wash_price");
                String star_level = data.getString("star_level");
                String in_service = data.getString("in_service");
                // These fields are stored as received, empty values included; only the three puts
                // below substitute defaults.
                UserDataManager.getInstance().put("standard", standard);
                UserDataManager.getInstance().put("store_name", store_name);
                UserDataManager.getInstance().put("store_id", store_id);
                UserDataManager.getInstance().put("suv", suv);
                UserDataManager.getInstance().put("seven", seven);
                UserDataManager.getInstance().put("bespeak", bespeak);
                UserDataManager.getInstance().put("in_service", in_service);
                // An empty immediate-wash flag and an empty price both become "0", and an empty
                // star level becomes "10".
                UserDataManager.getInstance().put("immediately_wash",
                        TextUtils.isEmpty(immediately_wash) ? "0"
                                : immediately_wash);
                UserDataManager.getInstance().put("immediately_wash_price",
                        TextUtils.isEmpty(immediately_wash_price) ? "0"
                                : immediately_wash_price);
                UserDataManager.getInstance().put("star_level",
                        TextUtils.isEmpty(star_level) ? "10" : star_level);

                // Written out once, after every key above has been put.
                UserDataManager.getInstance().save();
            } else {
                // On failure only the server message is toasted; the pending timer still opens the
                // main screen.
                ProgressDialogManager.cancelWaiteDialog();
                ZwyCommon.showToast(decode.getMessage());
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * delayed jump runs on the UI thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int type = msg.what;
            Intent intent = new Intent();
            switch (type) {
                case LOAD_TYPE_MAIN:
                    intent.setClass(SplashActivity.this, MainActivity.class); // 跳转到主Activity
                    break;
                case LOAD_TYPE_LOGIN:
                    intent.setClass(SplashActivity.this, LoginActivity.class); // 跳转到LoginActivity
                    break;
                default:
                    break;
            }
            startActivity(intent);
            finish(); // 防止返回，直接回到桌面
        };
    };

    @Override
    protected void onResume() {
        super.onResume();
        // JPush is told of each resume and pause so its tracking follows this screen's lifecycle.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash before the delay ends drops the pending jump.
        handler.removeCallbacksAndMessages(null);
    }
}
