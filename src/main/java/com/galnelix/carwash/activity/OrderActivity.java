/*
 * Shows a month-by-month order statement: a header with the month's settlement and cleared totals,
 * and a list of order entries grouped under per-day summaries. The viewed month lives in
 * calStartDate. The navigation buttons shift it, and getData either redraws from the per-month
 * cache dataMap or posts a request tagged with the "yyyy-MM" key. Replies come back through
 * onConectOver to refreshView, which caches any valid result but redraws only when the tag still
 * matches the viewed month. attach must run before onCreate, since initView finds every view in
 * mContentView, and onResume then triggers the first load.
 */
package com.galnelix.carwash.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnelix.base.ZwyCommon;
import com.galnelix.carwashbusinesses.R;
import com.galnelix.data.CommonDataInfo;
import com.galnelix.data.NetDataDecode;
import com.galnelix.decode.EmptyInfoManager;
import com.galnelix.decode.ModelBase;
import com.galnelix.decode.OnDialogClickListener;
import com.galnelix.net.ZwyDefine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;

public class OrderActivity implements ModelBase, View.OnClickListener,
        OnDialogClickListener, NetDataDecode.OnNetRequestListener, XListView.IXListViewListener {
    Activity mParent;
    View mContentView;
    View information_layout;
    TextView information, month_text, month_text_title, incomeText,
            extractionText;
    XListView x_list;
    ImageView information_close, last_month, next_month;

    /**
     * The month being displayed; only its year and month matter, since every lookup formats it
     * with dateFormat.
     */
    public Calendar calStartDate = Calendar.getInstance();
    /**
     * Set when the object is created and not changed in this class; onResume and onRefresh use it
     * to drop the cached entry for that month so it is fetched again.
     */
    public Calendar currentCalStartDate = Calendar.getInstance();
    Adapter adapter;

    EmptyInfoManager infoManager;

    /**
     * Cache of server results keyed by "yyyy-MM". A key mapped to null marks a month whose request
     * has been sent but whose valid result is not stored; getData treats such a key the same as an
     * absent one.
     */
    HashMap<String, CommonDataInfo> dataMap = new HashMap<String, CommonDataInfo>();
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy年MM月");
    /**
     * False until the first onResume, so only that first load starts the loading state through
     * infoManager.start().
     */
    boolean first_flag = false;

    @Override
    public void onClick(View v) {

        // Hides the keyboard before handling any click.
        ZwyCommon.hideInputMethod(mParent);
        int viewId = v.getId();
        switch (viewId) {
            // Reloads without the loading state; if the viewed month is already cached, this only
            // redraws it.
            case R.id.refresh_image:
                getData(true);
                break;
            case R.id.information_close:
                information_layout.setVisibility(View.GONE);
                break;
            case R.id.information:
                Intent intent = new Intent(mParent, InformationActivity.class);
                mParent.startActivity(intent);
                break;
            case R.id.last_month:
                getLastMonthData();
                break;
            case R.id.next_month:
                getNextMonthData();
                break;
        }
    }

    private void getNextMonthData() {
        // Calendar.add carries into the year, so stepping forward from December lands in January
        // of the next year.
        calStartDate.add(Calendar.MONTH, 1);
        getData(false);
    }

    private void getLastMonthData() {
        calStartDate.add(Calendar.MONTH, -1);
        getData(false);
    }

    /**
     * When reloadflag is true, infoManager.start() is skipped; callers pass true for
     * pull-to-refresh, the refresh button and every resume after the first.
     */
    private void getData(boolean reloadflag) {
        long time = calStartDate.getTimeInMillis();
        String tag_text = dateFormat.format(calStartDate.getTime());
        // The millis are passed as a long, which DateFormat.format(Object) accepts as a Number and
        // treats as a time.
        month_text.setText(dateFormat2.format(time));
        month_text_title.setText(dateFormat2.format(time));

        // Only a non-null entry counts as cached; in that case no request is sent and the list is
        // rebuilt from memory.
        if (dataMap.containsKey(tag_text) && dataMap.get(tag_text) != null) {
            infoManager.end();
            infoManager.showView(false, "", false);
            loadData();
        } else {
            if (!reloadflag) {
                infoManager.start();
            }
            // Marks the month as requested in the field cache; the local map declared next shadows
            // the field name and holds only the POST parameters.
            dataMap.put(tag_text, null);
            String url = ZwyDefine.getUrl(ZwyDefine.ORDER_LIST);
            HashMap<String, Object> dataMap = new HashMap<String, Object>();
            dataMap.put("month", tag_text);
            // The month key is passed as the tag so refreshView can tell which month the reply
            // belongs to.
            NetDataDecode.loadDataPost(url, dataMap, ZwyDefine.ORDER_LIST, this, tag_text);
        }
    }

    public void initView() {
        information_layout = mContentView
                .findViewById(R.id.information_layout);
        information = (TextView) mContentView.findViewById(R.id.information);
        information.setOnClickListener(this);

        information_close = (ImageView) mContentView
                .findViewById(R.id.information_close);
        information_close.setOnClickListener(this);

        month_text = (TextView) mContentView.findViewById(R.id.month_text);

        last_month = (ImageView) mContentView.findViewById(R.id.last_month);
        next_month = (ImageView) mContentView.findViewById(R.id.next_month);
        next_month.setOnClickListener(this);
        last_month.setOnClickListener(this);

        month_text_title = (TextView) mContentView
                .findViewById(R.id.month_text_title);

        incomeText = (TextView) mContentView.findViewById(R.id.income_text);
        extractionText = (TextView) mContentView
                .findViewById(R.id.extraction_text);

        x_list = (XListView) mContentView.findViewById(R.id.x_list);
        x_list.setXListViewListener(this);
        x_list.setDivider(null);
        // Pull-up loading is off, so only pull-to-refresh calls back into onRefresh, and
        // onLoadMore does nothing.
        x_list.setPullLoadEnable(false);
        adapter = new Adapter();
        x_list.setAdapter(adapter);
        infoManager = new EmptyInfoManager(mContentView, this);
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
        // Drops the cache entry for currentCalStartDate's month so it is refetched; if a different
        // month is on screen and cached, getData still draws it from memory.
        String tag_text = dateFormat.format(currentCalStartDate.getTime());
        if (dataMap.containsKey(tag_text)) {
            dataMap.remove(tag_text);
        }
        // The first resume passes false, which shows the loading state; later resumes pass true.
        getData(first_flag);
        if (!first_flag) {
            first_flag = true;
        }
    }

    @Override
    public void attach(Activity aParent, View aContentView, int position) {
        mParent = aParent;
        mContentView = aContentView;
    }

    @Override
    public void onClickListener(String msg) {

        if ("ok".equals(msg)) {

        }
    }

    @Override
    public void onConectOver(NetDataDecode dataInfo, int type, String tag) {
        // Redraws first, then reports any failure message as a toast.
        refreshView(dataInfo, tag);
        if (!dataInfo.isLoadOk()) {
            ZwyCommon.showToast(dataInfo.getMessage());
        }

    }

    private void refreshView(NetDataDecode dataInfo, String tag) {

        String tag_text = dateFormat.format(calStartDate.getTime());

        // For a reply to the viewed month, this stops the loading and refresh indicators and then
        // shows the data, an empty-month notice or a network-error notice.
        if (tag_text.equals(tag)) {
            infoManager.end();
            x_list.stopRefresh();
            if (dataInfo.isLoadOk()) {
                CommonDataInfo info = dataInfo.getDataInfo();
                // A result without a month_count object is treated as an empty month and is not
                // cached, so returning to that month requests it again.
                if (info != null
                        && info.getHashMapByKey("month_count") != null) {
                    dataMap.put(tag, info);
                    infoManager.showView(false, "", false);
                    loadData();
                } else {
                    infoManager.showView(true, "本月暂无账单", false);
                }
            } else {
                infoManager.showView(true, "网络状态不佳，请检查后重试", true);
            }
        } else {
            if (dataInfo.isLoadOk()) {
                CommonDataInfo info = dataInfo.getDataInfo();
                if (info != null
                        && info.getHashMapByKey("month_count") != null) {
                    dataMap.put(tag, info);
                }
            }
        }

    }

    /**
     * Precondition: dataMap holds a non-null entry for the viewed month, which both callers check
     * first. Fills the header totals from month_count, then passes day_counts (per-day summaries)
     * and points (individual entries) to the adapter.
     */
    private void loadData() {
        x_list.stopLoadMore();
        x_list.stopRefresh();
        String tag = dateFormat.format(calStartDate.getTime());
        CommonDataInfo daysInfos = dataMap.get(tag);
        HashMap<String, Object> monthInfo = daysInfos
                .getHashMapByKey("month_count");
        // settlement goes to the income label and cleared to the extraction label.
        if (monthInfo != null) {
            String income = (String) monthInfo.get("settlement");
            String cleared = (String) monthInfo.get("cleared");
            incomeText.setText(income);
            extractionText.setText(cleared);
        }
        JSONArray jsonArray = daysInfos.getJSONArray("day_counts");
        List<CommonDataInfo> dayCountslist = CommonDataInfo
                .doHttpStaff(jsonArray);

        JSONArray daysJsonArray = daysInfos.getJSONArray("points");
        List<CommonDataInfo> dayslist = CommonDataInfo
                .doHttpStaff(daysJsonArray);

        adapter.updateListView(dayCountslist, dayslist);
    }

    /**
     * Builds a standalone per-day summary row from days_linear_view; each call inflates a new view
     * with no parent.
     */
    public LinearLayout getDayLinearView(String day, String income,
            String extraction) {
        LinearLayout dayTitleView = (LinearLayout) View.inflate(mParent,
                R.layout.days_linear_view, null);
        TextView day_date_text = (TextView) dayTitleView
                .findViewById(R.id.day_date_text);
        TextView incmoe_text = (TextView) dayTitleView
                .findViewById(R.id.incmoe_text);
        TextView extraction_text = (TextView) dayTitleView
                .findViewById(R.id.extraction_text);

        day_date_text.setText(day);
        incmoe_text.setText(income);
        extraction_text.setText(extraction);
        return dayTitleView;
    }

    /**
     * Builds a standalone entry row; isShowLine switches the separator between VISIBLE and GONE,
     * and the point text is prefixed with the income label.
     */
    public LinearLayout getTimesLinearView(String point, String remark,
            String time, boolean isShowLine) {
        LinearLayout dayTitleView = (LinearLayout) View.inflate(mParent,
                R.layout.times_linear_view, null);
        TextView times_date_text = (TextView) dayTitleView
                .findViewById(R.id.times_date_text);
        TextView point_text = (TextView) dayTitleView
                .findViewById(R.id.point_text);
        TextView remark_text = (TextView) dayTitleView
                .findViewById(R.id.remark_text);
        View line_view = dayTitleView.findViewById(R.id.line_view);
        if (isShowLine) {
            line_view.setVisibility(View.VISIBLE);
        } else {
            line_view.setVisibility(View.GONE);
        }

        times_date_text.setText(time);
        point_text.setText("收入:" + point);
        remark_text.setText(remark);
        return dayTitleView;
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh drops the cache for currentCalStartDate's month, not the viewed one,
        // then reloads the viewed month without the loading state.
        String tag_text = dateFormat.format(currentCalStartDate.getTime());

        if (dataMap.containsKey(tag_text)) {
            dataMap.remove(tag_text);
        }
        getData(true);
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Holds two lists: list has the entries rendered as rows (from points), and dayCountlist has
     * the per-day summaries looked up by day. getView assumes entries of the same day sit next to
     * each other.
     */
    class Adapter extends BaseAdapter {
        private List<CommonDataInfo> list = new ArrayList<CommonDataInfo>();
        private List<CommonDataInfo> dayCountlist = new ArrayList<CommonDataInfo>();

        /**
         * Copies into the adapter's own lists, so later changes to the passed lists do not affect
         * the rows; a null input leaves that list empty.
         */
        public void updateListView(List<CommonDataInfo> tDayCountlist,
                List<CommonDataInfo> tlist) {
            dayCountlist.clear();
            if (tDayCountlist != null) {
                dayCountlist.addAll(tDayCountlist);
            }
            list.clear();
            if (tlist != null) {
                list.addAll(tlist);
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The row count comes only from entries; day summaries appear inside rows as headers,
            // not as rows of their own.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses the holder stored in a recycled view's tag; otherwise it inflates order_item_view
         * and caches its subviews.
         */
        @Override
        public View getView(int postion, View convertView, ViewGroup arg2) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();

                convertView = View.inflate(mParent, R.layout.order_item_view,
                        null);
                holder.day_date_text = (TextView) convertView
                        .findViewById(R.id.day_date_text);
                holder.incmoe_text = (TextView) convertView
                        .findViewById(R.id.incmoe_text);
                holder.extraction_text = (TextView) convertView
                        .findViewById(R.id.extraction_text);
                holder.times_date_text = (TextView) convertView
                        .findViewById(R.id.times_date_text);
                holder.plate_number_text = (TextView) convertView
                        .findViewById(R.id.plate_number_text);
                holder.cate_text = (TextView) convertView
                        .findViewById(R.id.cate_text);
                holder.txt_settlement_price = (TextView) convertView
                        .findViewById(R.id.txt_settlement_price);

                holder.total_price_text = (TextView) convertView
                        .findViewById(R.id.total_price_text);
                holder.actual_price_text = (TextView) convertView
                        .findViewById(R.id.actual_price_text);
                holder.settlement_price_text = (TextView) convertView
                        .findViewById(R.id.settlement_price_text);
                holder.day_content_view = convertView
                        .findViewById(R.id.day_content_view);
                holder.day_title_view = convertView
                        .findViewById(R.id.day_title_view);
                holder.line = convertView.findViewById(R.id.line_view);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            CommonDataInfo info = list.get(postion);
            String total_price = info.getString("total_price");
            String actual_price = info.getString("actual_price");
            String settlement_price = info.getString("settlement_price");
            String plate_number = info.getString("plate_number");
            String time = info.getString("time");
            String day = info.getString("day");
            String wash_code = info.getString("wash_code");
            // An unknown or missing cate gives an empty label through getModel.
            String cate = getModel(info.getString("cate"));

            String type = info.getString("source_type");
            // Coupon entries show remark in place of the plate and reason in place of the car
            // type.
            if ("coupon".equals(type)) {
                plate_number = info.getString("remark");
                cate = info.getString("reason");
            }

            // The day header shows on the first row and wherever the day differs from the previous
            // row's, so a run of same-day entries shares one header.
            if (postion == 0) {
                holder.day_title_view.setVisibility(View.VISIBLE);
            } else {
                CommonDataInfo lastInfo = list.get(postion - 1);
                String lastDay = lastInfo.getString("day");
                if (day.equals(lastDay)) {
                    holder.day_title_view.setVisibility(View.GONE);
                } else {
                    holder.day_title_view.setVisibility(View.VISIBLE);
                }
            }
            if (TextUtils.isEmpty(plate_number)) {
                plate_number = "";
            }
            // pad the plate number to 7 characters with leading asterisks
            int plate = plate_number.length();
            // Example: "AB123" has length 5, so sx is 2 and the result is "**AB123"; a plate of 7
            // or more characters makes sx zero or negative and is left as is.
            int sx = 7 - plate;
            for (int i = 0; i < sx; i++) {
                plate_number = "*" + plate_number;
            }

            // Keeps the first five characters, e.g. "14:05:33" becomes "14:05".
            if (!TextUtils.isEmpty(time) && time.length() > 5) {
                time = time.substring(0, 5);
            }
            holder.times_date_text.setText(time);

            // A non-empty wash code replaces both the plate and the car-type label.
            if (TextUtils.isEmpty(wash_code)) {
                holder.plate_number_text.setText(plate_number);
                holder.cate_text.setText(cate);
            } else {
                holder.plate_number_text.setText(wash_code);
                holder.cate_text.setText("洗车码");
            }

            // Strike-through is OR-ed into the existing paint flags, so other flags stay set, and
            // repeating it on a recycled view changes nothing.
            holder.total_price_text.getPaint().setAntiAlias(true);
            holder.total_price_text.getPaint().setFlags(
                    holder.total_price_text.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.total_price_text.setText(total_price);
            holder.actual_price_text.setText(actual_price);
            holder.settlement_price_text.setText(settlement_price);

            // With no matching summary for the day, the header texts are not set here.
            CommonDataInfo dayInfo = getDayTitleInfo(day);
            if (dayInfo != null) {
                String income = dayInfo.getString("settlement");
                String extraction = dayInfo.getString("extraction");
                String settled_point = dayInfo.getString("settled_point");

                holder.day_date_text.setText(day);
                holder.incmoe_text.setText(income);
                holder.extraction_text.setText(extraction);
                holder.txt_settlement_price.setText(settled_point);
            }

            // The separator below a row is visible only when the next row has the same day; it is
            // hidden on the last row overall and on the last row of each day.
            if (postion == getCount() - 1) {
                holder.line.setVisibility(View.INVISIBLE);
            } else {
                CommonDataInfo nextInfo = list.get(postion + 1);
                String nextDay = nextInfo.getString("day");
                if (day.equals(nextDay)) {
                    holder.line.setVisibility(View.VISIBLE);
                } else {
                    holder.line.setVisibility(View.INVISIBLE);
                }
            }

            return convertView;
        }

        /**
         * A linear scan that returns the first summary whose day equals title, or null when none
         * matches or the list is empty.
         */
        public CommonDataInfo getDayTitleInfo(String title) {
            CommonDataInfo titleInfo = null;
            for (int i = 0; i < dayCountlist.size(); i++) {
                CommonDataInfo info = dayCountlist.get(i);
                String day = info.getString("day");
                if (day != null && day.equals(title)) {
                    return info;
                }
            }
            return titleInfo;
        }

        /**
         * Subviews of one order_item_view, cached in that view's tag.
         */
        class Holder {
            public TextView total_price_text;
            public TextView actual_price_text;
            public TextView settlement_price_text;
            public TextView day_date_text, incmoe_text, extraction_text;
            public View day_content_view, day_title_view, line;
            public TextView times_date_text, plate_number_text, cate_text,
                    txt_settlement_price;
        }

        /**
         * Maps the cate code to a display label: standard is a sedan, suv a five-seat SUV and
         * seven a seven-seat SUV; any other value yields an empty string.
         */
        private String getModel(String cate) {
            String model = "";
            if ("standard".equals(cate)) {
                model = "轿车";
            } else if ("suv".equals(cate)) {
                model = "五座SUV";
            } else if ("seven".equals(cate)) {
                model = "七座SUV";
            }

            return model;
        }
    }
}
