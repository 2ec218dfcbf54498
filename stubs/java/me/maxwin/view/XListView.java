// Stand-in for the outside XListView (me.maxwin) library, written for this project.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/** ListView with a pull-down-to-refresh header and a click-to-load-more footer. */
public class XListView extends ListView {
	private static final int PULL_DISTANCE = 60;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private final TextView header;
	private final TextView footer;
	private boolean pullLoadEnabled = true;
	private boolean refreshing;
	private boolean loading;
	private float downY;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setText("下拉刷新");
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setText("加载更多");
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pullLoadEnabled && !loading) {
					loading = true;
					footer.setText("正在加载...");
					if (listener != null) {
						listener.onLoadMore();
					}
				}
			}
		});
		addFooterView(footer);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		header.setText("下拉刷新");
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("加载更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A refresh starts only when the finger lifts at least 60 pixels below where it pressed,
		// with the first row shown. Unlike XListView, no header is dragged and only a footer tap
		// loads more.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && ev.getY() - downY >= PULL_DISTANCE
				&& getFirstVisiblePosition() == 0 && !refreshing) {
			refreshing = true;
			header.setText("正在刷新...");
			if (listener != null) {
				listener.onRefresh();
			}
		}
		return super.onTouchEvent(ev);
	}
}
