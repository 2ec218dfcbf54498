/*
 * Shows the store's user reviews in a pull-to-refresh list loaded page by page. getMore sends one
 * USER_EVALUATION request at a time, guarded by isLoading, with a zero-based page index and the
 * page size. onConectOver appends the returned rows to dataList and uses the row count to decide
 * whether load-more stays on. It then hands the whole list to the adapter. A failed request steps
 * page back so the same page is asked for again. Refreshing clears dataList and resets page to 0,
 * but only when no request is in flight.
 */
package com.galnelix.carwash.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnelix.base.ZwyCommon;
import com.galnelix.carwashbusinesses.R;
import com.galnelix.data.CommonDataInfo;
import com.galnelix.data.NetDataDecode;
import com.galnelix.decode.EmptyInfoManager;
import com.galnelix.decode.OnDialogClickListener;
import com.galnelix.decode.TitleManager;
import com.galnelix.net.ZwyDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;

/**
 * 用户评价
 */
public class UserEvaluationActivity extends SuperActivity implements View.OnClickListener, OnDialogClickListener, NetDataDecode.OnNetRequestListener, XListView.IXListViewListener {
	/**
	 * Paged list of user reviews, requested 10 at a time with request type USER_EVALUATION.
	 */
	XListView x_list;
	/**
	 * Adapter: renders the rows in dataList.
	 */
	Adapter adapter;
	EmptyInfoManager infoManager;
	Activity mParent;
	/**
	 * Every review loaded since the last reset, in arrival order; the adapter works from its own
	 * copy.
	 */
	ArrayList<CommonDataInfo> dataList = new ArrayList<CommonDataInfo>();
	/**
	 * Number of pages requested so far; 0 means nothing has loaded yet.
	 */
	int page;
	/**
	 * A reply with fewer rows than this is taken as the last page.
	 */
	int per_page = 10;
	/**
	 * True from sending a request until its reply arrives; it keeps requests from overlapping.
	 */
	boolean isLoading = false;

	@Override
	public void onClick(View v) {
		ZwyCommon.hideInputMethod(mParent);
		switch (v.getId()) {
		case R.id.refresh_image:
			refreshData();
			break;
		default:
			break;
		}
	}

	@Override
	public void initView() {
		x_list = (XListView) findViewById(R.id.x_list);
		x_list.setXListViewListener(this);
		x_list.setDivider(null);
		// Load-more stays off until a full page has arrived.
		x_list.setPullLoadEnable(false);
		adapter = new Adapter();
		x_list.setAdapter(adapter);
		findViewById(R.id.title_left_text).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_evaluation);
		mParent = this;
		infoManager = new EmptyInfoManager(getWindow().getDecorView(), this);
		infoManager.start();
		initView();
		initData();

	}

	@Override
	public void initTitle() {
		new TitleManager(this, "用户评价", this).HideImageView(TitleManager.RIGHT_INDEX).HideImageView(TitleManager.RIGHT_INDEX);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the first resume loads, or one after the first page failed.
		if (page == 0) {
			getMore();
		}
	}

	private void initData() {
		infoManager.start();
	}

	@Override
	public void onClickListener(String item) {
		if ("ok".equals(item)) {
		}
	}

	@Override
	public void onConectOver(NetDataDecode decode, int type, String tag) {
		if (ZwyDefine.USER_EVALUATION == type) {
			// Cleared first, so a later pull can send again even if this reply failed.
			isLoading = false;
			x_list.stopLoadMore();
			x_list.stopRefresh();
			infoManager.end();
			if (decode.isLoadOk()) {
				List<CommonDataInfo> resultList = decode.getList();
				// Example: 10 rows with per_page 10 keep load-more on, while 7 rows, or none at
				// all, turn it off.
				if (resultList != null && resultList.size() > 0) {
					dataList.addAll(resultList);
					if (resultList.size() < per_page) {
						x_list.setPullLoadEnable(false);
					} else {
						x_list.setPullLoadEnable(true);
					}
				} else {
					x_list.setPullLoadEnable(false);
				}
			} else {
				// Undoes the increment made in getMore, so the next try asks for the same page.
				// After a failed first page this returns page to 0, which makes the next onResume
				// retry.
				page--;
			}
			refreshEmptyView(decode);
			// The adapter receives the full list every time and copies it into its own list.
			adapter.updateListView(dataList);
		}
	}

	class Adapter extends BaseAdapter {
		private List<CommonDataInfo> list = new ArrayList<CommonDataInfo>();

		/**
		 * Replaces the adapter's rows with a copy of li; null leaves the list empty.
		 */
		public void updateListView(List<CommonDataInfo> li) {
			list.clear();
			if (li != null) {
				list.addAll(li);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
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

		@Override
		public View getView(int postion, View convertView, ViewGroup parent) {
			Holder holder;
			// Inflates and tags a holder only for new rows; recycled rows reuse the holder stored
			// in their tag.
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(mParent, R.layout.user_evaluation_item, null);
				holder.txtPhone = (TextView) convertView.findViewById(R.id.txt_phone);
				holder.txtDate = (TextView) convertView.findViewById(R.id.txt_date);
				holder.txtMessage = (TextView) convertView.findViewById(R.id.txt_message);
				holder.viewUserEvalution = (ViewGroup) convertView.findViewById(R.id.star_view);
				holder.line = convertView.findViewById(R.id.line);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			CommonDataInfo commonDataInfo = list.get(postion);
			holder.txtPhone.setText(commonDataInfo.getString("phone_number"));
			String date = commonDataInfo.getString("date_recorded");
			// Only the first 16 characters of the date are shown.
			if (date.length() > 16) {
				date = date.substring(0, 16);
			}
			holder.txtDate.setText(date);
			holder.txtMessage.setText(commonDataInfo.getString("content"));
			int level = 0;
			// A missing or non-numeric rating leaves level at 0, so no star is filled.
			try {
				level = Integer.parseInt(commonDataInfo.getString("star_level"));
			} catch (Exception e) {
			}
			// The rating is halved with integer division: 10 gives 5 stars and 7 gives 3.
			holder.setLevel(level / 2);
			// Only the last row hides its divider; INVISIBLE still keeps its space.
			if (this.getCount() - 1 == postion) {
				holder.line.setVisibility(View.INVISIBLE);
			} else {
				holder.line.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		class Holder {
			public TextView txtPhone;
			public TextView txtDate;
			public TextView txtMessage;
			public ViewGroup viewUserEvalution;
			public View line;

			/**
			 * Fills the first level star images and empties the rest, so a level above the child
			 * count fills them all. Every child of the star view is cast to ImageView.
			 */
			public void setLevel(int level) {
				for (int i = 0; i < viewUserEvalution.getChildCount(); i++) {
					if (i < level) {
						((ImageView) viewUserEvalution.getChildAt(i)).setImageResource(R.drawable.star_full);
					} else {
						((ImageView) viewUserEvalution.getChildAt(i)).setImageResource(R.drawable.star_null);
					}
				}
			}
		}
	}

	private void getMore() {
		// A call while a request is running only stops the list's spinners and shows a toast.
		if (isLoading) {
			x_list.stopLoadMore();
			x_list.stopRefresh();
			ZwyCommon.showToast("正在加载...");
		} else {
			isLoading = true;
			int type = ZwyDefine.USER_EVALUATION;
			// page is raised before sending and sent as page - 1, so the first call asks for "0"
			// and the next for "1".
			page++;
			String url = ZwyDefine.getUrl(type);
			HashMap<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("page", page - 1 + "");
			dataMap.put("per_page", per_page + "");
			NetDataDecode.loadDataPost(url, dataMap, type, this);
		}
	}

	private void refreshEmptyView(NetDataDecode decode) {
		// With no rows, a successful reply shows the no-reviews text and a failed one shows the
		// network text with the last flag set to true. Any rows hide the empty view.
		if (dataList.size() == 0) {
			if (decode.isLoadOk()) {
				infoManager.showView(true, "您还没有评论哦！", false);
			} else {
				infoManager.showView(true, "网络状态不佳，请检查后重试", true);
			}
		} else {
			infoManager.showView(false, null, false);
		}
	}

	/**
	 * Starts over from page 0, unless a page is still coming, and shows the loading view again.
	 */
	private void refreshData() {
		if (!isLoading) {
			dataList.clear();
			page = 0;
		}
		infoManager.start();
		getMore();
	}

	@Override
	public void onRefresh() {
		// Same reset as refreshData without restarting infoManager. While a request is in flight
		// nothing is cleared, and getMore only stops the spinners.
		if (!isLoading) {
			dataList.clear();
			page = 0;
		}
		getMore();
	}

	@Override
	public void onLoadMore() {
		// Continues from the current page without clearing.
		getMore();
	}
}
