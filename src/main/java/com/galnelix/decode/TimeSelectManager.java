/*
 * Shows a dialog with two wheels for choosing a start and an end time from a string-array
 * resource, keeping every end choice later than the chosen start. The constructor splits the array
 * into start and end lists. The first show() builds the dialog and its buttons, and every show()
 * builds new adapters and resets both wheels to the first item. Turning the start wheel rebuilds
 * the end list from the entries after the chosen start. The confirm button reads both wheel
 * positions from those lists and passes the pair to the listener.
 */
package com.galnelix.decode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnelix.carwashbusinesses.R;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class TimeSelectManager {

	Dialog timeSelectDialog;
	WheelView  startWheelView, endWheelView;
	public onTimeSelectListener timeSelectListener;
	Activity activity;

	/**
	 * Indexes in start_time_list equal indexes here, because the start list is a prefix of this
	 * list.
	 */
	List<String> all_time_list = new ArrayList<String>();

	List<String> start_time_list = new ArrayList<String>();
	List<String> end_time_list = new ArrayList<String>();

	/**
	 * Both wheels use the endAdapter class. show() replaces both adapters on each call.
	 */
	endAdapter endAdapter;
	endAdapter startAdapter;
	boolean isToday;

	TextView sure_text, cancel_text;
	public TimeSelectManager(Activity activity, final int start_time_array_id,
			onTimeSelectListener time_listener) {
		super();
		this.activity = activity;
		this.timeSelectListener = time_listener;
		initAmData(start_time_array_id);
	}

	/**
	 * For an array t0, t1, t2, t3, all_time_list gets all four entries, start_time_list gets t0,
	 * t1, t2 and end_time_list gets t1, t2, t3, so every start has at least one later end.
	 */
	private void initAmData(int id) {

		String[] amTimeList = activity.getResources().getStringArray(id);
		for (int i = 0; i < amTimeList.length; i++) {
			all_time_list.add(amTimeList[i]);
			if (i < amTimeList.length - 1) {
				start_time_list.add(amTimeList[i]);
			}
			if (i != 0) {
				end_time_list.add(amTimeList[i]);
			}
		}
	}
	
	public void show() {
		// The dialog, wheels and button listeners are created once and reused on later calls.
		if(timeSelectDialog == null) {
			timeSelectDialog = new Dialog(activity,R.style.selectorDialog);
			timeSelectDialog.setContentView(R.layout.time_dialog_view);
			startWheelView = (WheelView) timeSelectDialog.findViewById(R.id.day_wheel_view);
			endWheelView = (WheelView) timeSelectDialog.findViewById(R.id.time_wheel_view);

			startWheelView.setWheelBackground(R.drawable.wheel_bg_holo);
			startWheelView.setWheelForeground(R.drawable.wheel_val_holo);
			startWheelView.setShadowColor(
					activity.getResources().getColor(R.color.transparent),
					activity.getResources().getColor(R.color.transparent),
					activity.getResources().getColor(R.color.transparent));
			startWheelView.setVisibleItems(3);

			endWheelView.setWheelBackground(R.drawable.wheel_bg_holo);
			endWheelView.setWheelForeground(R.drawable.wheel_val_holo);
			endWheelView.setShadowColor(
					activity.getResources().getColor(R.color.transparent),
					activity.getResources().getColor(R.color.transparent),
					activity.getResources().getColor(R.color.transparent));
			endWheelView.setVisibleItems(3);
			
			sure_text = (TextView) timeSelectDialog.findViewById(R.id.sure_text);
			cancel_text = (TextView) timeSelectDialog.findViewById(R.id.cancel_text);
			
			sure_text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Wheel positions index the same lists the adapters were filled from, because
					// updateTimes refills end_time_list and the end adapter together.
					int start_index = startWheelView.getCurrentItem();
					int end_index = endWheelView.getCurrentItem();
					String start_time = start_time_list.get(start_index);
					String end_time = end_time_list.get(end_index);
					if(timeSelectListener != null) {
						timeSelectListener.onTimeSelected(start_time, end_time);
					}
					timeSelectDialog.dismiss();
				}
			});
			
			cancel_text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					timeSelectDialog.dismiss();
				}
			});
		}
		
		// New adapters copy the lists as they stand when show() runs.
		startAdapter = new endAdapter(activity);
		endAdapter = new endAdapter(activity);
		startAdapter.setTextColor(activity.getResources().getColor(
				R.color.color_black));
		startAdapter.setUnSelectTextColor(activity.getResources().getColor(
				R.color.color_light_grey));
		endAdapter.setTextColor(activity.getResources().getColor(
				R.color.color_black));
		endAdapter.setUnSelectTextColor(activity.getResources().getColor(
				R.color.color_light_grey));

		startAdapter.upDataList(start_time_list);
		endAdapter.upDataList(end_time_list);

		startWheelView.setViewAdapter(startAdapter);
		endWheelView.setViewAdapter(endAdapter);

		// The start listener rebuilds the end wheel, while the end listener only redraws it.
		startWheelView.addChangingListener(listener);
		endWheelView.addChangingListener(time_listener);
		
		// Selecting item 0 on the start wheel makes the first start time the current one.
		startWheelView.setCurrentItem(0);
		endWheelView.setCurrentItem(0);
		
		timeSelectDialog.show();
		
	}
	
	// Wheel changed listener
	OnWheelChangedListener listener = new OnWheelChangedListener() {
		// The new start position is also its index in all_time_list, so it marks where the later
		// times begin.
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			updateTimes(newValue);
			startWheelView.invalidateWheel(true);
		}
	};
	
	private void updateTimes(int value) {
		end_time_list.clear();
		// With entries t0 to t3 and value 1, only indexes 2 and 3 pass, so the end list becomes
		// t2, t3.
		for(int i = 0; i < all_time_list.size(); i++) {
			if(i > value) {
				end_time_list.add(all_time_list.get(i));
			}
		}
		endAdapter.upDataList(end_time_list);
		endWheelView.setViewAdapter(endAdapter);
		// The end selection goes back to the first remaining entry, which is the earliest time
		// after the start.
		endWheelView.setCurrentItem(0);
	}
	
	OnWheelChangedListener time_listener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			endWheelView.invalidateWheel(true);
		}
	};
	OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
		}
		public void onScrollingFinished(WheelView wheel) {
		}
	};
	
	/**
	 * Adapter for start and end time
	 */
	private class endAdapter extends AbstractWheelTextAdapter {
		List<String> dataList = new ArrayList<String>();

		protected endAdapter(Context context) {
			super(context, R.layout.time_item_view, NO_RESOURCE);
			setItemTextResource(R.id.item_text);
		}

		/**
		 * Copies the entries, so clearing the caller's list later does not empty the adapter, and
		 * a null list keeps the current data.
		 */
		public void upDataList(List<String> list) {
			if (list != null) {
				dataList.clear();
				dataList.addAll(list);
			}
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent,
				int current) {
			View view = super.getItem(index, cachedView, parent, current);
			return view;
		}

		@Override
		public int getItemsCount() {
			return dataList.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			String text = dataList.get(index);
			return text;
		}

	}

	public interface onTimeSelectListener {
		public void onTimeSelected(String start_time, String end_time);
	}
}
