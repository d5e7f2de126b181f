/*
 * Holds one history row's views and fills them from the adapter's item at a position: content
 * text, date and thumbnail. In edit mode it shows a check icon in place of the arrow.
 */
package com.fenvivia.android.main.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvivia.android.R;
import com.fenvivia.android.main.model.ScanInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class HistoryItemHolder {

	private ImageView checkIcon = null;
	private ImageView thumbnailView = null;//缩略图
	private TextView contentText = null;//标题
	private TextView timeText = null;//日期
	private ImageView arrowIcon = null;//箭头
	final HistoryAdapter adapter;

	public HistoryItemHolder(HistoryAdapter adapter , View view) {
		this.adapter = adapter;
		checkIcon = (ImageView) view.findViewById(R.id.fragment_history_listview_item_layout_cb);
		thumbnailView = (ImageView) view.findViewById(R.id.fragment_history_list_item_image_iv);
		contentText = (TextView) view.findViewById(R.id.fragment_history_list_item_content_tv);
		timeText = (TextView) view.findViewById(R.id.fragment_history_list_item_time_tv);
		arrowIcon = (ImageView) view.findViewById(R.id.fragment_history_list_item_next_step_arrow);
	}
	
	public final void bind(int position) {
		// Reads adapter.items directly, so the position must lie within that list.
		ScanInfo scanInfo = adapter.items.get(position);
		String title = scanInfo.getContent();
		contentText.setText(title);
		//时间
		long timeStamp = scanInfo.getTimestamp();
		// The timestamp is taken as milliseconds since 1970 and formatted in the default time
		// zone. For example, 0 shows as 1970-01-01 in UTC.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Date date = new Date(timeStamp);
		String formatDate = sdf.format(date);
		timeText.setText(formatDate);
		//图片
		String imagePath = scanInfo.getImagePath();
		// The tag records which image path this view was last bound to.
		thumbnailView.setTag(imagePath);
		adapter.imageLoader.displayImage(imagePath, thumbnailView);
		//编辑的显示
		if(adapter.editMode){
			checkIcon.setVisibility(View.VISIBLE);
			arrowIcon.setVisibility(View.GONE);
			// Selection is matched with ScanInfo.equals, through List.contains.
			if(adapter.selectedItems.contains(scanInfo)){
				checkIcon.setBackgroundResource(R.drawable.checkbox_checked_icon);
			}else{
				checkIcon.setBackgroundResource(R.drawable.checkbox_unchecked_icon);
			}
		}else{
			checkIcon.setVisibility(View.GONE);
			arrowIcon.setVisibility(View.VISIBLE);
		}

	}

}
