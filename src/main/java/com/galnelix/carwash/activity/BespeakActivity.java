/*
 * Shows a paged list of booking orders as one page inside a host activity rather than as an
 * Activity itself. The host must call attach() first, giving the parent activity and content view
 * and creating the EmptyInfoManager, before onCreate() builds the XListView and adapter. Pages are
 * requested through getMore(), which numbers them from zero on the wire. onConectOver appends each
 * reply to dataList, decides whether more pages can be pulled, and shows an empty or error message
 * when nothing is loaded. Pull-to-refresh, the refresh image and onResume all feed into getMore(),
 * guarded by isLoading so only one request runs at a time.
 */
package com.galnelix.carwash.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnelix.base.ZwyCommon;
import com.galnelix.carwashbusinesses.R;
import com.galnelix.data.CommonDataInfo;
import com.galnelix.data.NetDataDecode;
import com.galnelix.decode.DateFormatManager;
import com.galnelix.decode.EmptyInfoManager;
import com.galnelix.decode.ModelBase;
import com.galnelix.decode.OnDialogClickListener;
import com.galnelix.net.ZwyDefine;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;

public class BespeakActivity implements ModelBase, View.OnClickListener,
		OnDialogClickListener, NetDataDecode.OnNetRequestListener, XListView.IXListViewListener {

	EmptyInfoManager infoManager;
	View mContentView;
	Activity mParent;
	/**
	 * Count of pages requested so far; 0 means nothing has loaded yet, and it is rolled back when
	 * a request fails.
	 */
	int page;
	XListView x_list;
	Adapter adapter;
	ArrayList<CommonDataInfo> dataList = new ArrayList<CommonDataInfo>();
	/**
	 * Page size sent to the server; a reply shorter than this is taken as the last page.
	 */
	int per_page = 10;
	/**
	 * Set while a list request is out, so only one runs at a time.
	 */
	boolean isLoading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initView() reads mContentView and initData() uses infoManager, both set in attach(), so
		// attach() must run before this.
		initView();
		initData();
	}

	@Override
	public void onClick(View arg0) {
		ZwyCommon.hideInputMethod(mParent);
		switch (arg0.getId()) {
		case R.id.refresh_image:
			refreshData();
			break;
		}
	}

	public void initView() {
		x_list = (XListView) mContentView.findViewById(R.id.x_list);
		x_list.setXListViewListener(this);
		x_list.setDivider(null);
		// Loading more stays off until a reply shows a full page.
		x_list.setPullLoadEnable(false);
		adapter = new Adapter();
		x_list.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		// Only the first visit to the page loads, or one after the first page failed.
		if (page == 0) {
			getMore();
		}
	}

	private void initData() {
		infoManager.start();
	}

	@Override
	public void attach(Activity aParent, View aContentView, int position) {
		mParent = aParent;
		mContentView = aContentView;
		infoManager = new EmptyInfoManager(aContentView, this);
		infoManager.start();
	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onClickListener(String aButton) {
		if ("ok".equals(aButton)) {
		}
	}

	@Override
	public void onConectOver(NetDataDecode aDecode, int aDataID, String aTag) {
		// Every reply, good or bad, clears the busy flag and stops both the header and footer
		// spinners.
		isLoading = false;
		x_list.stopLoadMore();
		x_list.stopRefresh();
		infoManager.end();
		if (aDecode.isLoadOk()) {
			List<CommonDataInfo> list = aDecode.getList();
			if (null != list && list.size() > 0) {
				dataList.addAll(list);
				// With per_page 10, a reply of 10 rows enables pulling for more, while 7 rows
				// marks the end.
				if (list.size() < per_page) {
					x_list.setPullLoadEnable(false);
				} else {
					x_list.setPullLoadEnable(true);
				}
			} else {
				x_list.setPullLoadEnable(false);
			}
		} else {
			// Undoing the increment from getMore() makes the next attempt ask for the same page
			// again; if the first page failed, page returns to 0 and onResume retries it.
			page--;
		}
		refreshEmptyView(aDecode);
		adapter.updateListView(dataList);
	}

	private void getMore() {
		// A call while busy only stops the spinners and shows a toast; no request is queued.
		if (isLoading) {
			x_list.stopLoadMore();
			x_list.stopRefresh();
			ZwyCommon.showToast("正在加载...");
		} else {
			isLoading = true;
			++page;
			int id = ZwyDefine.BESPEAK_LIST;
			String url = ZwyDefine.getUrl(id);
			HashMap<String, Object> dataMap = new HashMap<String, Object>();
			// page is incremented first, so the server receives the zero-based index: the first
			// call sends 0, the second 1.
			dataMap.put("page", page - 1 + "");
			dataMap.put("per_page", per_page + "");

			NetDataDecode.loadDataPost(url, dataMap, id, this);
		}
	}

	private void refreshEmptyView(NetDataDecode aDecode) {
		// The message depends on the last reply only when the list is empty: a no-orders note
		// after success, a network message with retry after failure.
		if (dataList.size() == 0) {
			if (aDecode.isLoadOk()) {
				infoManager.showView(true, "您当前没有预约订单", false);
			} else {
				infoManager.showView(true, "网络状态不佳，请检查后重试", true);
			}

		} else {
			infoManager.showView(false, null, false);
		}
	}

	private void refreshData() {
		// While a request is out the list is kept, and getMore() only shows the busy toast.
		if (!isLoading) {
			dataList.clear();
			page = 0;
		}
		infoManager.start();
		getMore();
	}

	class Adapter extends BaseAdapter {

		private List<CommonDataInfo> list = new ArrayList<CommonDataInfo>();

		/**
		 * The adapter keeps its own copy, so dataList can be cleared without changing the rows on
		 * screen until the next update.
		 */
		public void updateListView(List<CommonDataInfo> aList) {
			list.clear();
			if (null != aList) {
				list.addAll(aList);
			}
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int postion, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {

				holder = new Holder();
				convertView = View.inflate(mParent, R.layout.bespeak_item_view,
						null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.pay_state_text = (TextView) convertView
						.findViewById(R.id.pay_state_text);
				holder.click_view = convertView.findViewById(R.id.click_view);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			CommonDataInfo aData = list.get(postion);
			String plate_num = aData.getString("plate_number");
			String status = aData.getString("status");
			holder.title.setTextColor(mParent.getResources().getColor(
					R.color.color_deep_grey));
			holder.pay_state_text.setTextColor(mParent.getResources().getColor(
					R.color.color_deep_grey));
			holder.time.setTextColor(mParent.getResources().getColor(
					R.color.color_deep_grey));
			// Colours are reset to grey on each bind because views are recycled; only orders still
			// awaiting payment are drawn darker.
			if ("init".equals(status)) {
				holder.pay_state_text.setText("等待支付");
				holder.title.setTextColor(mParent.getResources().getColor(
						R.color.color_black));
				holder.pay_state_text.setTextColor(mParent.getResources()
						.getColor(R.color.text_color_normal));
				holder.time.setTextColor(mParent.getResources().getColor(
						R.color.color_black));
			} else if ("finished".equals(status)) {
				holder.pay_state_text.setText("交易完成");
			} else if ("invalid".equals(status)) {
				holder.pay_state_text.setText("已失效");
			} else if ("cancelled".equals(status)) {
				holder.pay_state_text.setText("已取消");
			}

			String date_recorded = aData.getString("date_recorded");

			String from_time = aData.getString("from_time");
			String to_time = aData.getString("to_time");
			// The last three characters of the start time are dropped and the end time is
			// reformatted through DateFormatManager; if parsing fails, the whole line falls back
			// to date_recorded.
			if(!TextUtils.isEmpty(from_time)){
				from_time = from_time.substring(0, from_time.length()-3);
			}
			try {
				Date to_temp = DateFormatManager.dateFormat2.parse(to_time);
				to_time = DateFormatManager.dateFormat4.format(to_temp);
				holder.time.setText(from_time + "~" + to_time);
			} catch (Exception e) {
				holder.time.setText(date_recorded);
			}
			String plate_number = plate_num;
			if (TextUtils.isEmpty(plate_number)) {
				plate_number = "";
			}
			// 车牌号不足7位时在前面补*
			int length = plate_number.length();
			// AB123 has 5 characters, so two stars are added to give **AB123; plates of 7 or more
			// characters are left as they are.
			int i = 7 - length;
			for (int j = 0; j < i; j++) {
				plate_number = "*" + plate_number;
			}
			holder.title.setText(plate_number);
			holder.click_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
				}
			});
			return convertView;
		}

		class Holder {
			public TextView title;
			public TextView time;
			public TextView pay_state_text;
			public View click_view;
		}
	}

	@Override
	public void onRefresh() {
		// Unlike refreshData(), this does not restart the infoManager loading view, because the
		// list header shows its own refresh state. While a page is still coming the list is kept.
		if (!isLoading) {
			dataList.clear();
			page = 0;
		}
		getMore();
	}

	@Override
	public void onLoadMore() {
		getMore();
	}

}
