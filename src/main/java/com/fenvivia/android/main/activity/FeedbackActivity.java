/*
 * Feedback form with contact and content fields and a send link. A FeedbackSubmitListener gets
 * this activity on send, and the back arrow has its own listener. The two edit fields are
 * package-private while the other views stay private.
 */
package com.fenvivia.android.main.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvivia.android.R;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {
	
	private ImageView backButton = null;
	EditText contactEdit = null;
	EditText contentEdit = null;
	private TextView sendView = null;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_feedback_layout;
	}

	@Override
	protected final void initViews() {
		backButton = (ImageView) findViewById(R.id.activity_feedback_layout_top_title_bar_back_ib);
		sendView = (TextView) findViewById(R.id.activity_feedback_layout_send_tv);
		contactEdit = (EditText) findViewById(R.id.activity_feedback_layout_contact_et);
		contentEdit = (EditText) findViewById(R.id.activity_feedback_layout_content_et);
	}

	@Override
	protected final void initListeners() {
		backButton.setOnClickListener(new FeedbackBackListener(this));
		sendView.setOnClickListener(new FeedbackSubmitListener(this));
	}
}
