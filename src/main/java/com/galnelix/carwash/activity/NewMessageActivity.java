/*
 * Lists the account's messages ten at a time in a pull-to-refresh XListView. getMore sends a page
 * request, and onConectOver appends the reply, decides whether more can be loaded, and shows
 * either the list or an empty view through EmptyInfoManager. The fields page and isLoading are
 * shared by every loading path: resume, refresh, pull-down and load-more. On stop the screen posts
 * NewMessage(false), which hides the unread badge on the account screen.
 */
package com.galnelix.carwash.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnelix.base.ZwyCommon;
import com.galnelix.carwashbusinesses.R;
import com.galnelix.data.CommonDataInfo;
import com.galnelix.data.NetDataDecode;
import com.galnelix.decode.EmptyInfoManager;
import com.galnelix.decode.OnDialogClickListener;
import com.galnelix.decode.TitleManager;
import com.galnelix.modle.NewMessage;
import com.galnelix.net.ZwyDefine;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;

/**
 * 我的消息
 * 
 */
public class NewMessageActivity extends SuperActivity implements View.OnClickListener, OnDialogClickListener, 
NetDataDecode.OnNetRequestListener, XListView.IXListViewListener {
	
	Activity mParent;
	ArrayList<CommonDataInfo> dataList = new ArrayList<CommonDataInfo>();
	
	EmptyInfoManager infoManager;
	Adapter adapter;
	
	XListView x_list;
	
	/**
	 * Count of pages requested so far; the request sends page - 1, so the server sees zero-based
	 * pages.
	 */
	int page;	//当前页
	int per_page=10;
	
	/**
	 * True from getMore until the reply arrives, so only one page request is in flight at a time.
	 */
	boolean isLoading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_message);
		mParent = this;
		infoManager = new EmptyInfoManager(getWindow().getDecorView(), this);
		infoManager.start();
		initView();
		initData();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Posts a no-new-messages event; the account screen hides its badge when it receives it.
		EventBus.getDefault().post(new NewMessage(false));
	}
	
	@Override
	public void initTitle() {
		new TitleManager(this, "我的消息", this).HideImageView(TitleManager.RIGHT_INDEX).HideImageView(TitleManager.RIGHT_INDEX); 

	}
	
	// 初始化
	@Override
	public void initView() {
        x_list = (XListView) findViewById(R.id.x_list);
        x_list.setXListViewListener(this);
        x_list.setDivider(null);
        x_list.setPullLoadEnable(false);
        
		adapter = new Adapter();
		x_list.setAdapter(adapter);
		
		findViewById(R.id.title_left_text).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Only the first resume loads, or one after the first page failed; refresh reloads the list.
		if(page == 0) {
			getMore();
		}
	}
	
	private void initData() {
			infoManager.start();
	}


	@Override
	public void onClick(View view) {
		ZwyCommon.hideInputMethod(mParent);
		int id = view.getId();
		switch (id) {
			case R.id.refresh_image:
				refreshData();
				break;
	
			default:
				break;
		}
	}

	@Override
	public void onClickListener(String info) {
		if("ok".equals(info)) {
			
		}
	}

	@Override
	public void onConectOver(NetDataDecode decode, int type, String tag) {
		if(ZwyDefine.NEW_MESSAGE == type) {
			// Cleared, and both list indicators stopped, before the outcome is checked, so a
			// failed reply also frees the next request.
			isLoading = false;
			x_list.stopLoadMore();
			x_list.stopRefresh();
			infoManager.end();
			if(decode.isLoadOk()) {
				List<CommonDataInfo> resultList = decode.getList();
				if(resultList != null && resultList.size() > 0) {
					dataList.addAll(resultList);

					// A short page marks the end of the list: 10 items keep load-more on, while 7
					// turn it off.
					if(resultList.size()<per_page){
						x_list.setPullLoadEnable(false);
					}else{ 
						x_list.setPullLoadEnable(true);
					}
				}   else { 
					x_list.setPullLoadEnable(false);
				}
			} else {
				// Undoes the increment in getMore so the next try asks for the same page. After a
				// failed first page this returns page to 0, which lets onResume retry.
				page--;
				 
			}
			
			// Runs after both outcomes; the adapter receives a fresh copy of the whole accumulated
			// list.
			refreshEmptyView(decode);
			adapter.updateListView(dataList);
		} 
	}
	
	private void getMore() {
		// A second request while one is running is refused; this only stops the indicators the
		// user started.
		if(isLoading) {
			x_list.stopLoadMore();
			x_list.stopRefresh();
			ZwyCommon.showToast("正在加载...");
		} else {
			isLoading = true;
			page++;
			int type = ZwyDefine.NEW_MESSAGE;
			String url = ZwyDefine.getUrl(type);
			HashMap<String, Object> dataMap = new HashMap<String, Object>();
			// The first call moves page from 0 to 1 and sends "0"; the next call sends "1".
			dataMap.put("page", page - 1 + "");
			dataMap.put("per_page", per_page + "");
			NetDataDecode.loadDataPost(url, dataMap, type, this);
		}
		
	}
	
	/**
	 * 是否显示空数据View
	 * @param decode
	 */
	private void refreshEmptyView(NetDataDecode decode) {
		// An empty list after a good reply shows the no-messages text; an empty list after a
		// failure shows the network text with the last flag set to true.
		if(dataList.size() == 0) {
			if(decode.isLoadOk()) {
				infoManager.showView(true, "您还没有新消息哦！", false);
			} else {
				infoManager.showView(true, "网络状态不佳，请检查后重试", true);
			}
		} else {
			infoManager.showView(false, null, false);
		}
	}
	
	//重新刷新数据
	private void refreshData() {
		// While a request is loading, the list is kept and getMore below refuses; otherwise the
		// list restarts from page 0.
		if(!isLoading) {
			dataList.clear();
			page = 0;
		}
		infoManager.start();
		getMore();
	}

	@Override
	public void onRefresh() {
		// Unlike refreshData, this skips infoManager.start(), because the list's own pull header
		// already shows progress. While a page is still coming the list is kept, as getMore refuses.
		if(!isLoading) {
			dataList.clear();
			page = 0;
		}
		getMore();
	}

	@Override
	public void onLoadMore() {
		getMore();
	}
	
	class Adapter extends BaseAdapter {
		private List<CommonDataInfo> list = new ArrayList<CommonDataInfo>();
	/**
	 * Copies the given list, so later changes to dataList only show after the next update; null
	 * gives an empty list.
	 */
	public void updateListView(List<CommonDataInfo> list){
		this.list.clear();
		if(list!=null)
			this.list.addAll(list);
	   notifyDataSetChanged();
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
		public View getView(int postion, View view, ViewGroup arg2) {
			Holder holder;
			if (view == null) { 
				holder = new Holder();
				view=View.inflate(mParent, R.layout.new_message_item,null);
				 holder.txtTitle=(TextView) view.findViewById(R.id.txt_title);
				 holder.txtDate=(TextView) view.findViewById(R.id.txt_date);
				 holder.txtMessage=(TextView) view.findViewById(R.id.txt_message);
				 holder.line = view.findViewById(R.id.line);
				view.setTag(holder); 
			} else { 
				holder = (Holder) view.getTag();
			}
			final CommonDataInfo dataInfo=list.get(postion);
			holder.txtTitle.setText("最新活动开始啦！");
			holder.txtTitle.setVisibility(View.GONE);
			// Timestamps longer than 16 characters are cut to their first 16, so a 19-character
			// one loses its last three.
			String date=dataInfo.getString("date_recorded");
			if(date.length()>16){
				date=date.substring(0, 16);
			}
			holder.txtDate.setText(date);
			holder.txtMessage.setText(dataInfo.getString("message")); 
			
			// The last row hides its divider line.
			if (getCount() - 1 == postion) {
				holder.line.setVisibility(View.INVISIBLE);
			} else {
				holder.line.setVisibility(View.VISIBLE);
			}
			return view;
		}
		class Holder{
			public TextView txtTitle;
			public TextView txtDate;
			public TextView txtMessage;
			public View line;
		}
		
	}
	 
}
