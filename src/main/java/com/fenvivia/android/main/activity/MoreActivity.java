/*
 * "More" screen with share and update rows, each with its own listener holding this activity.
 * showUpdateDialog builds a confirm dialog whose cancel, confirm and key listeners each receive
 * this activity. The cancel and confirm listeners also receive the dialog.
 */
package com.fenvivia.android.main.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvivia.android.R;
import com.fenvivia.android.common.view.dialog.ConfirmDialog;

/**
 * 更多
 */
public class MoreActivity extends BaseActivity {
	
	private ImageView backButton = null;
	private RelativeLayout shareLayout = null;
	private RelativeLayout updateLayout = null;
	
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_more_layout;
	}

	@Override
	protected final void initViews() {
		backButton = (ImageView) findViewById(R.id.activity_more_layout_top_title_bar_back_ib);
		shareLayout = (RelativeLayout) findViewById(R.id.activity_more_layout_software_share_rl);
		updateLayout = (RelativeLayout) findViewById(R.id.activity_more_layout_software_update_rl);
	}

	@Override
	protected final void initListeners() {
		backButton.setOnClickListener(new MoreBackListener(this));
		shareLayout.setOnClickListener(new MoreShareClickListener(this));
		updateLayout.setOnClickListener(new MoreUpdateClickListener(this));
	}

	// 弹出提示对话框，确定时交给监听处理附带的参数
	static void showUpdateDialog(MoreActivity activity, String message, String extra) {
		ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setMessage(message);
		dialog.setCancelButtonListener(new UpdateDialogCancelListener(activity, dialog));
		// The confirm button uses the R.string.sure label. Only this listener receives extra, so
		// the message itself is not passed on.
		dialog.setConfirmButton(R.string.sure, new UpdateDialogOpenListener(activity, dialog, extra));
		// Key events while the dialog is showing go to a DialogBackKeyListener.
		dialog.setOnKeyListener(new DialogBackKeyListener(activity));
		dialog.show();
	}
}
