/*
 * Static disclaimer screen whose only behaviour is the back arrow, handled by a
 * DisclaimerBackListener that receives this activity.
 */
package com.fenvivia.android.main.activity;

import android.widget.ImageView;

import com.fenvivia.android.R;

/**
 * 免责声明
 */
public class DisclaimerActivity extends BaseActivity {
	
	private ImageView backButton = null;
	
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_disclaimer_layout;
	}

	@Override
	protected final void initViews() {
		backButton = (ImageView) findViewById(R.id.activity_disclaimer_layout_top_title_bar_back_ib);
	}

	@Override
	protected final void initListeners() {
		backButton.setOnClickListener(new DisclaimerBackListener(this));
	}
}
