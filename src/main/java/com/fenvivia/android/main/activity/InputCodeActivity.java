/*
 * Lets the user type a barcode instead of scanning one. The confirm link is handled by an
 * InputCodeSearchListener holding this activity. The two static helpers give a query two exits:
 * close the screen with a toast, or open the browser screen with the result URL.
 */
package com.fenvivia.android.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvivia.android.R;
import com.fenvivia.android.common.image.Utils;

/**
 * 手动输入查询
 */
public class InputCodeActivity extends BaseActivity {
	private ImageView backButton = null;
	private TextView sureView = null;
	/**
	 * Package-private, unlike the other views on this screen.
	 */
	EditText barcodeEdit = null;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_inputcode_layout;
	}

	@Override
	protected final void initViews() {
		backButton = (ImageView) findViewById(R.id.activity_inputcode_layout_top_title_bar_back_iv);
		sureView = (TextView) findViewById(R.id.activity_inputcode_layout_sure_tv);
		barcodeEdit = (EditText) findViewById(R.id.activity_inputcode_layout_barcode_et);
	}

	@Override
	protected final void initListeners() {
		backButton.setOnClickListener(new InputCodeBackListener(this));
		sureView.setOnClickListener(new InputCodeSearchListener(this));
	}

	// 查询失败：提示后关闭界面
	static void showToastAndFinish(InputCodeActivity activity, String message) {
		Utils.showToast(message);
		activity.finishWithAnim();
	}

	// 查询成功：在浏览器界面打开结果地址
	static void openBrowser(InputCodeActivity activity, String url) {
		Intent intent = new Intent(activity, BrowerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		intent.putExtras(bundle);
		// Passing true finishes this screen, so Back from the browser returns past the input form.
		activity.launchActivity(intent, true);
	}
}
