/*
 * Data-cooperation form with the same structure as the business one: two package-private edit
 * fields, a submit link, and a phone text whose numbers are tel: links. The back and submit
 * listeners each receive this activity.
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
 * 数据合作
 */
public class DataCooperateActivity extends BaseActivity {
	private ImageView backButton = null;
	private TextView submitView = null;
	EditText contentEdit = null;
	EditText contactEdit = null;
	private TextView phoneView = null;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_data_cooperate_layout;
	}

	@Override
	protected final void initViews() {
		backButton = (ImageView) findViewById(R.id.activity_data_cooperate_layout_top_title_bar_back_iv);
		submitView = (TextView) findViewById(R.id.activity_data_cooperate_layout_submit_tv);
		contentEdit = (EditText) findViewById(R.id.activity_data_cooperate_layout_content_et);
		contactEdit = (EditText) findViewById(R.id.activity_data_cooperate_layout_contact_et);
		phoneView = (TextView) findViewById(R.id.activity_data_cooperate_layout_phone_tv);
	}

	@Override
	protected final void initListeners() {
		SpannableString builder = new SpannableString("咨询请拔打服务电话或者留言。\n021-00000000，13000000001，13000000002");
		// The ranges are fixed character offsets into the text above. The first number starts at
		// 15, after 14 characters and the newline, and ends at 27. The next two numbers span 28–39
		// and 40–51. Changing the wording shifts every range.
		builder.setSpan(new URLSpan("tel:021-00000000"), 15, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The colour span covers exactly the same range as its link span, so only the numbers are
		// tinted.
		builder.setSpan(new ForegroundColorSpan(0xff4285f4), 15, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new URLSpan("tel:13000000001"), 28, 39, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(0xff4285f4), 28, 39, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new URLSpan("tel:13000000002"), 40, 51, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(0xff4285f4), 40, 51, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		phoneView.setText(builder);
		// This movement method is what lets taps on the spans open the tel: links.
		phoneView.setMovementMethod(LinkMovementMethod.getInstance());
		backButton.setOnClickListener(new DataCooperateBackListener(this));
		submitView.setOnClickListener(new DataCooperateSubmitListener(this));
	}

}
