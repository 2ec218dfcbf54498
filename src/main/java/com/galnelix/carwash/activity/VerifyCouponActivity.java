/*
 * Shows a paged list of preferential-service records from the server inside a content view owned
 * by a host activity, and opens a verification screen for a tapped record. The host calls attach
 * first, then onCreate, which builds the list view, adapter and empty-state manager that every
 * later step uses. onResume, pull-to-refresh and the refresh button go back to the first page, and
 * load-more asks for the next one. getMore sends the request and onConectOver appends the reply to
 * dataList and passes it to the adapter. The page counter and the isLoading flag are shared by all
 * these paths, so only one request runs at a time.
 */
package com.galnelix.carwash.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnelix.base.ZwyCommon;
import com.galnelix.carwashbusinesses.R;
import com.galnelix.data.CommonDataInfo;
import com.galnelix.data.NetDataDecode;
import com.galnelix.data.UserDataManager;
import com.galnelix.decode.EmptyInfoManager;
import com.galnelix.decode.ModelBase;
import com.galnelix.decode.OnDialogClickListener;
import com.galnelix.net.ZwyDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;

public class VerifyCouponActivity implements ModelBase, View.OnClickListener, NetDataDecode.OnNetRequestListener, OnDialogClickListener ,XListView.IXListViewListener {

	Activity mParent;
	View mContentView;
	ArrayList<CommonDataInfo> dataList = new ArrayList<CommonDataInfo>();
	private XListView x_list;	
	private Adapter adapter;
	private EmptyInfoManager infoManager;
	TextView mTxtCouponVerify;
	
	public UserDataManager userDataManager;
	
	@Override
	public void attach(Activity parent, View contentView , int position ) {
		mParent = parent;
		mContentView = contentView;
		userDataManager=UserDataManager.getInstance();
		// The position is kept as a record id, not a list index: updateListView scrolls to the row
		// whose "id" text equals it, and the default -1 matches only a record whose id is "-1".
		jumpId = position;
		System.out.println("jumpIdjumpId:"+jumpId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initView();
	}

	@Override
	public void onClick(View v) {
		ZwyCommon.hideInputMethod(mParent);
		int id = v.getId();
		switch (id) {
		case R.id.refresh_image:
			refreshData();
			break;

		default:
			break;
		}
		
	}
	
	int page;
	public void initView() {	
		infoManager = new EmptyInfoManager(mContentView, this);
		infoManager.start();
		x_list = (XListView) mContentView.findViewById(R.id.x_list);
		x_list.setXListViewListener(this);
		x_list.setDivider(null);
		// Load-more stays off until a reply brings a full page.
		x_list.setPullLoadEnable(false);
		adapter = new Adapter();
		x_list.setAdapter(adapter);
	}
	
	private void initData(){
		// While a request is pending, the list and page are left alone, so getMore only shows its
		// busy toast instead of starting over.
		if(!isLoading){
			page = 0;
			dataList.clear();
		}
		getMore();
	}
	
	int per_page=10;
	boolean isLoading = false;
	private void getMore(){
		// A call while busy only stops the pull indicators and shows a toast; it sends nothing and
		// leaves page unchanged.
		if(isLoading){
			x_list.stopLoadMore();
			x_list.stopRefresh();
			ZwyCommon.showToast("正在加载...");
		}else{
			
			isLoading = true;
			// page is incremented before sending and sent minus one: after a reset the first
			// request asks for page 0, and after two successful loads the next asks for page 2.
			page ++ ;
			String url = ZwyDefine.getUrl(ZwyDefine.PREFERENCE_SERVICE);
			HashMap<String, Object> dataMap = new HashMap<String, Object>();
			// the server counts pages from 0
			dataMap.put("page", "" + (page-1));
			dataMap.put("per_page", "" + per_page);
			
			NetDataDecode.loadDataPost(url, dataMap, ZwyDefine.PREFERENCE_SERVICE, this);
		}
	}
	
	/**
	 * With no rows, a successful reply means the server had nothing, while a failed or missing
	 * reply shows the connection error with the retry option (third argument true); with rows the
	 * overlay is hidden.
	 */
	private void refreshEmptyView(NetDataDecode decode){
		if(dataList.size() == 0){
			if(decode != null){
				if(decode.isLoadOk()){
					infoManager.showView(true, "暂时没有优惠服务哦!", false);
				}else{
					infoManager.showView(true, "连接服务器失败！", true);
				}
			}else{
				infoManager.showView(true, "连接服务器失败！", true);
			}
		}else{
			infoManager.showView(false, null, false);
		}
	}
	
	private void refreshData(){
		if(!isLoading){
			dataList.clear();
			page = 0;
		}
		// Shows the loading state again; if a request is already pending, its reply is what ends
		// it.
		infoManager.start();
		getMore();
	}
	
	@Override
	public void onConectOver(NetDataDecode decode, int type, String tag) {
		// The busy flag and indicators are reset before the type check, so a reply of any type
		// releases them.
		isLoading = false;
		x_list.stopLoadMore();
		x_list.stopRefresh();
		infoManager.end();
		if(type == ZwyDefine.PREFERENCE_SERVICE){
			if(decode.isLoadOk()){
				List<CommonDataInfo> resultList = decode.getList();
				if(resultList != null && resultList.size() > 0){
					dataList.addAll(resultList);
					// A short page means there is no more: 7 rows against per_page 10 turn
					// load-more off, exactly 10 keep it on, so a last page of exactly 10 costs one
					// more request that comes back empty.
					if(resultList.size() < per_page){
						x_list.setPullLoadEnable(false);
					}else{
						x_list.setPullLoadEnable(true);
					}
				}else{
					x_list.setPullLoadEnable(false);
				}
			}else{
				// Undoes the increment from getMore so a retry asks for the same page again.
				page--;
			}
			refreshEmptyView(decode);
			adapter.updateListView(dataList);
		}
	}

	@Override
	public void onClickListener(String info) {
		
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

	int jumpId =-1;
	private int requestCode=0;
	
	@Override
	public void onResume() {
		System.out.println("........");
		// Reloads from page 0 on every resume, so the list also refreshes when returning from the
		// verification screen; while a page is still coming the list is kept.
		initData();
	}
	
	@Override
	public void onRefresh() {
		if(!isLoading){
			dataList.clear();
			page = 0;
		}
		getMore();
	}

	@Override
	public void onLoadMore() {
		getMore();
	}
	
	class Adapter extends BaseAdapter{

		private List<CommonDataInfo> list = new ArrayList<CommonDataInfo>();
		
		/**
		 * Copies the given list, redraws, then selects the last row whose "id" equals jumpId; this
		 * runs after every reply, so the jump repeats on each reload.
		 */
		public void updateListView(List<CommonDataInfo> list) {
			this.list.clear();
			if (list != null) {
				this.list.addAll(list);
			}
			notifyDataSetChanged();
			// scroll to the item that was requested on attach
			for (int i = 0; i < list.size(); i++) {
				String ids = list.get(i).getString("id");
				if(ids!=null&&ids.equals(""+jumpId)){
					x_list.setSelection(i);
				}
			}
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
		public View getView(int postion, View view, ViewGroup parent) {
			Holder holder = null;	
			if (view == null) {
				holder = new Holder();
				view = LayoutInflater.from(mParent).inflate(R.layout.preference_service_item, null);
				holder.textview_one = (TextView) view.findViewById(R.id.textview_one);
				holder.textview_two = (TextView) view.findViewById(R.id.textview_two);
				holder.textview_three=(TextView) view.findViewById(R.id.textview_three);
				holder.click_view=(RelativeLayout) view.findViewById(R.id.click_view);
				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}
		
			CommonDataInfo infor = list.get(postion);
			infor.getString("id");
			String user_account=infor.getString("user_account");
			String service_content=infor.getString("service_content");
			String money=infor.getString("money");
			
			holder.textview_one.setText(user_account);
			holder.textview_two.setText(service_content);
			holder.textview_three.setText(money);
			// The row's position is stored on the clickable area and read back by the listener, so
			// a recycled view opens the record it currently shows.
			holder.click_view.setTag(postion);
			holder.click_view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int p = Integer.parseInt(v.getTag().toString());
					CommonDataInfo infos = list.get(p);
					String id=infos.getString("id");
					String user_account=infos.getString("user_account");
					String service_content=infos.getString("service_content");
					String money=infos.getString("money");
					
					Intent intent = new Intent(mParent,
							VerificationPreferenceServiceActivity.class);
					// The record's fields travel as string extras named like their keys.
					intent.putExtra("id", id);
					intent.putExtra("user_account", user_account);
					intent.putExtra("service_content", service_content);
					intent.putExtra("money", money);
					mParent.startActivityForResult(intent, requestCode);
				}
			});
			return view;
		}
		
		class Holder {
			public TextView textview_one;
			public TextView textview_two;
			public TextView textview_three;
			
			public RelativeLayout click_view;
		}
		
	}
}
