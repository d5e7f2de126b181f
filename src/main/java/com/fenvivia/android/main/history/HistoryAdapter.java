/*
 * List adapter for scan history. Rows are inflated with ApplicationData.instance as context and
 * reused through a HistoryItemHolder kept in each view's tag. The holder fills each row by reading
 * items, editMode, selectedItems and imageLoader straight from this adapter. Changing edit mode or
 * the selection redraws every row.
 */
package com.fenvivia.android.main.history;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvivia.android.R;
import com.fenvivia.android.common.application.ApplicationData;
import com.fenvivia.android.common.image.ImageLoader;
import com.fenvivia.android.main.model.ScanInfo;

import java.util.List;

/**
 * 历史记录的Adapter
 */
public final  class HistoryAdapter extends BaseAdapter {

	ImageLoader imageLoader;
	private HistoryItemHolder currentHolder = null;

	List<ScanInfo> items = null;
	
	boolean editMode = false;
	
	List<ScanInfo> selectedItems = null;

	public HistoryAdapter(List<ScanInfo> items,ImageLoader imageLoader) {
		super();
		this.items = items;
		this.imageLoader = imageLoader;
	}

	@Override
	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Returns null for a null or empty list; a position past the end of a non-empty list still
		// throws.
		return (items != null && items.size() > 0) ? items.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				convertView = View.inflate(ApplicationData.instance, R.layout.fragment_history_list_item_layout, null);
				// Storing the holder as the tag lets a recycled row skip the view lookups.
				currentHolder = new HistoryItemHolder(this,convertView);
				convertView.setTag(currentHolder);
			} else {
				currentHolder = (HistoryItemHolder) convertView.getTag();
			}
			try {
				currentHolder.bind(position);
			} catch (Exception e) {
				// Binding failures are printed, and the row is returned showing whatever it held
				// before.
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public final void setEditMode(boolean editMode) {
		this.editMode = editMode;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Must be non-null before setEditMode(true), because bind calls contains on it in edit mode.
	 */
	public final void setSelectedItems(List<ScanInfo> selectedItems) {
		this.selectedItems = selectedItems;
		this.notifyDataSetChanged();
	}
}
