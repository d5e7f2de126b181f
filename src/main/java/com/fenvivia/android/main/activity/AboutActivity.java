/*
 * Shows the about screen and wires three clickable areas: the back arrow, the service-hotline row
 * and the service-email row. Each gets its own listener object holding this activity. BaseActivity
 * runs initViews before initListeners, so the view fields are set before listeners are attached.
 */
package com.fenvivia.android.main.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvivia.android.R;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity {
	
	private ImageView backButton = null;
	private RelativeLayout hotlineLayout = null;
	private RelativeLayout emailLayout = null;
	
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_about_layout;
	}

	@Override
	protected final void initViews() {
		backButton = (ImageView) findViewById(R.id.activity_about_layout_top_title_bar_back_ib);
		hotlineLayout = (RelativeLayout) findViewById(R.id.activity_about_layout_service_hotline_rl);
		emailLayout = (RelativeLayout) findViewById(R.id.activity_about_layout_service_email_rl);
	}

	@Override
	protected final void initListeners() {
		backButton.setOnClickListener(new AboutClickListener(this));
		hotlineLayout.setOnClickListener(new AboutDialListener(this));
		emailLayout.setOnClickListener(new AboutEmailListener(this));
	}
}
