// Stand-in for the outside kankan android-wheel library, written for this project.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Builds one text item view per index; the current item and the others get separate colours. */
public abstract class AbstractWheelTextAdapter {
	public static final int NO_RESOURCE = 0;

	protected Context context;
	protected int itemResource;
	protected int itemTextResource;
	private int textColor = 0xFF000000;
	private int unSelectTextColor = 0xFF888888;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setUnSelectTextColor(int color) {
		unSelectTextColor = color;
	}

	public View getItem(int index, View convertView, ViewGroup parent, int current) {
		View view = convertView;
		if (view == null) {
			view = itemResource == NO_RESOURCE ? new TextView(context)
					: LayoutInflater.from(context).inflate(itemResource, parent, false);
		}
		View text = itemTextResource == NO_RESOURCE ? view : view.findViewById(itemTextResource);
		// A view that is not a TextView is skipped silently here; the real adapter throws
		// IllegalStateException.
		if (text instanceof TextView) {
			((TextView) text).setText(getItemText(index));
			((TextView) text).setTextColor(index == current ? textColor : unSelectTextColor);
		}
		return view;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);
}
