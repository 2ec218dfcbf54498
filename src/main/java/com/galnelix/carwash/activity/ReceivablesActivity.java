/*
 * Collects a payment by wash code. The operator picks one of three car types, which fills the
 * amount from UserDataManager's price for that type, and then enters a wash code. A text watcher
 * on both fields keeps amount_money and wash_code in sync and enables the button only when both
 * are non-empty. The button opens a confirmation dialog, and its "ok" posts the store id, wash
 * code and amount; the reply shows either a success dialog with the payment time or a toast.
 * attach must precede onCreate, because initView and selectCarModel use mContentView and
 * userDataManager.
 */
package com.galnelix.carwash.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnelix.base.ZwyCommon;
import com.galnelix.base.ZwyLog;
import com.galnelix.carwashbusinesses.R;
import com.galnelix.data.CommonDataInfo;
import com.galnelix.data.NetDataDecode;
import com.galnelix.data.UserDataManager;
import com.galnelix.decode.DialogManager2;
import com.galnelix.decode.ModelBase;
import com.galnelix.decode.OnDialogClickListener;
import com.galnelix.decode.ProgressDialogManager;
import com.galnelix.net.ZwyDefine;

import java.util.HashMap;

/**
 * 收款
 */
public class ReceivablesActivity implements ModelBase, View.OnClickListener,
        NetDataDecode.OnNetRequestListener, OnDialogClickListener {
    Activity mParent;
    View mContentView;
    public UserDataManager userDataManager;
    EditText wash_code_edit;
    EditText actual_price_text;
    TextView model_1, model_2, model_3;
    /**
     * Indexed by car type 0 to 2, in the same order as model_1 to model_3 and cate_type.
     */
    TextView[] models = new TextView[3];
    Button receivales_button1;
    /**
     * Updated from the inputs by refreshButton; these are the values shown in the dialog and sent
     * in the request.
     */
    String wash_code;
    String amount_money;
    DialogManager2 dialogManager2;

    /**
     * Shared by both input fields; every change, including setText calls from code, re-runs
     * refreshButton.
     */
    TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {

            refreshButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Index of the selected car type; type 0 is selected when the view is created.
     */
    int cate_type = 0;

    @Override
    public void attach(Activity aParent, View aContentView, int position) {
        mParent = aParent;
        mContentView = aContentView;
        userDataManager = UserDataManager.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initView();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard before handling any click.
        ZwyCommon.hideInputMethod(mParent);
        int id = v.getId();
        switch (id) {
            case R.id.model_1:
                selectCarModel(0);
                break;
            case R.id.model_2:
                selectCarModel(1);
                break;
            case R.id.model_3:
                selectCarModel(2);
                break;
            case R.id.receivales_button1:
                showPayDialog();
                break;
        }
    }

    /**
     * 初始化界面
     */
    public void initView() {
        model_1 = (TextView) mContentView.findViewById(R.id.model_1);
        model_2 = (TextView) mContentView.findViewById(R.id.model_2);
        model_3 = (TextView) mContentView.findViewById(R.id.model_3);

        model_1.setOnClickListener(this);
        model_2.setOnClickListener(this);
        model_3.setOnClickListener(this);
        models[0] = model_1;
        models[1] = model_2;
        models[2] = model_3;
        receivales_button1 = (Button) mContentView
                .findViewById(R.id.receivales_button1);
        receivales_button1.setOnClickListener(this);
        actual_price_text = (EditText) mContentView
                .findViewById(R.id.actual_price_text);
        actual_price_text.addTextChangedListener(watcher);
        wash_code_edit = (EditText) mContentView
                .findViewById(R.id.wash_code_edit);
        wash_code_edit.addTextChangedListener(watcher);

        // Must come after both fields and the button are bound, since setText here fires the
        // watcher and refreshButton reads all three.
        selectCarModel(cate_type);
    }

    /**
     * Reads both fields into amount_money and wash_code; a blank value in either disables the
     * button.
     */
    private void refreshButton() {
        amount_money = actual_price_text.getEditableText().toString();
        wash_code = wash_code_edit.getEditableText().toString();
        if (TextUtils.isEmpty(wash_code) || TextUtils.isEmpty(amount_money)) {
            receivales_button1.setEnabled(false);
        } else {
            receivales_button1.setEnabled(true);
        }
    }

    /**
     * Highlights only the chosen tab and loads its price into the amount field, replacing any
     * amount typed by hand.
     */
    private void selectCarModel(int type) {
        for (int i = 0; i < models.length; i++) {
            // Padding is saved before the background change and restored after it, because setting
            // a background drawable can replace the view's padding with the drawable's own.
            int left = models[i].getPaddingLeft();
            int right = models[i].getPaddingRight();
            int top = models[i].getPaddingTop();
            int bottom = models[i].getPaddingBottom();

            if (type == i) {
                models[i]
                        .setBackgroundResource(R.drawable.car_model_select_bg);
            } else {
                models[i].setBackgroundDrawable(null);
            }

            models[i].setPadding(left, top, right, bottom);
        }
        this.cate_type = type;
        ZwyLog.i("test", "cate_type=" + cate_type);
        amount_money = userDataManager.getPrice(cate_type);
        ZwyLog.i("test", "amount_money=" + amount_money);
        actual_price_text.setText(amount_money);
        refreshButton();
    }

    /**
     * 收款
     */
    public void receivables() {
        // Shows a waiting dialog that onConectOver dismisses when the reply arrives.
        ProgressDialogManager.showWaiteDialog(mParent, "正在操作，请稍候~");
        String url = ZwyDefine.getUrl(ZwyDefine.RECEIVABLES);
        HashMap<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("store_id", userDataManager.getStoreId());
        dataMap.put("wash_code", wash_code);
        dataMap.put("amount_money", amount_money);

        NetDataDecode.loadDataPost(url, dataMap,
                ZwyDefine.RECEIVABLES, this);
    }

    /**
     * The dialog manager is created once and reused; the listener is set on every call so that
     * "ok" reaches onClickListener.
     */
    private void showPayDialog() {

        if (dialogManager2 == null) {
            dialogManager2 = new DialogManager2(mParent);
        }
        dialogManager2.setOnDialogClickListener(this);
        dialogManager2.showDialogInfo("收账确认", "收账金额", amount_money, "元", "洗车码",
                wash_code, "");
    }

    @Override
    public void onConectOver(NetDataDecode dataInfo, int type, String tag) {
        // Ignores replies of any other request type.
        if (type == ZwyDefine.RECEIVABLES) {
            ProgressDialogManager.cancelWaiteDialog();
            if (dataInfo.isLoadOk()) {
                // Clearing the wash code fires the watcher, which disables the button until a new
                // code is entered; amount_money keeps its value for the success dialog.
                wash_code_edit.setText("");
                CommonDataInfo info = dataInfo.getDataInfo();
                String pay_time = info.getString("date_pay");
                showOkDailog(pay_time);

            } else {
                ZwyCommon.showToast(dataInfo.getMessage());
            }
        }

    }

    /**
     * 点击了确认
     */
    @Override
    public void onClickListener(String msg) {
        if ("ok".equals(msg)) {
            receivables();
        }
    }

    /**
     * Shows the collected amount and the server's date_pay; tapping the confirm text only
     * dismisses the dialog.
     */
    private void showOkDailog(String pay_time) {
        final Dialog okDialog = new Dialog(mParent, R.style.selectorDialog);
        okDialog.setContentView(R.layout.receivable_ok_view);
        TextView sure_text = (TextView) okDialog.findViewById(R.id.sure_text);
        TextView point_text = (TextView) okDialog.findViewById(R.id.point_text);
        TextView pay_time_text = (TextView) okDialog
                .findViewById(R.id.pay_time_text);
        point_text.setText(amount_money);
        pay_time_text.setText(pay_time);

        sure_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                okDialog.dismiss();

            }
        });
        okDialog.show();
    }

}
