/*
 * Business-cooperation form with message and contact fields, a submit link and a text block whose
 * phone numbers are tappable tel: links. Submitting and going back are handled by listener objects
 * that receive this activity. contentEdit and contactEdit are package-private, unlike the other
 * views.
 */
package com.fenvivia.android.main.activity;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvivia.android.R;

/**
 * 商务合作
 */
public class BusinessCooperateActivity extends BaseActivity {
	private ImageView backButton = null;
	private TextView submitView = null;
	EditText contentEdit = null;
	EditText contactEdit = null;
	private TextView phoneView = null;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_business_cooperate_layout;
	}

	@Override
	protected final void initViews() {
		backButton = (ImageView) findViewById(R.id.activity_business_cooperate_layout_top_title_bar_back_iv);
		submitView = (TextView) findViewById(R.id.activity_business_cooperate_layout_submit_tv);
		contentEdit = (EditText) findViewById(R.id.activity_business_cooperate_layout_content_et);
		contactEdit = (EditText) findViewById(R.id.activity_business_cooperate_layout_contact_et);
		phoneView = (TextView) findViewById(R.id.activity_business_cooperate_layout_phone_tv);
	}

	@Override
	protected final void initListeners() {
		SpannableString builder = new SpannableString("咨询请拔打服务电话或者留言。\n021-00000000，13000000001，13000000002");
		// The offsets are hard-coded against the text. The 14 characters before the newline, plus
		// the newline, put the first number at 15, and its 12 characters end at 27. The second
		// number runs 28–39 and the third 40–51, each after a separating comma. Any change to the
		// text needs these offsets updated.
		builder.setSpan(new URLSpan("tel:021-00000000"), 15, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Each link span is paired with an opaque ARGB colour span over the same range.
		builder.setSpan(new ForegroundColorSpan(0xff4285f4), 15, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new URLSpan("tel:13000000001"), 28, 39, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(0xff4285f4), 28, 39, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new URLSpan("tel:13000000002"), 40, 51, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(0xff4285f4), 40, 51, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		phoneView.setText(builder);
		// Without LinkMovementMethod the URLSpans would still be drawn, but taps would not open
		// them.
		phoneView.setMovementMethod(LinkMovementMethod.getInstance());
		backButton.setOnClickListener(new BusinessCooperateBackListener(this));
		submitView.setOnClickListener(new BusinessCooperateSubmitListener(this));
	}
}
