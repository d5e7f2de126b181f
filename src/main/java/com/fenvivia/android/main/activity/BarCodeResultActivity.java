/*
 * Takes a scanned code from the "result" extra and hands it to a BarCodeQueryTask with a
 * BarCodeQueryCallback. The two static helpers give that query two exits: close the screen with a
 * toast, or open the browser screen with a URL. Nothing is drawn on this screen itself.
 */
package com.fenvivia.android.main.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fenvivia.android.R;
import com.fenvivia.android.common.image.Utils;
import com.fenvivia.android.main.task.BarCodeQueryTask;

/**
 * 扫描的结果
 */
public class BarCodeResultActivity extends BaseActivity{

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_barcode_result_layout;
	}

	@Override
	protected final void initViews() {
	}

	@Override
	protected final void initListeners() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// With no extras there is nothing to query, so the screen closes at once. A bundle that
		// lacks the "result" key still starts the task, with a null code.
		if (bundle != null) {
			String result = bundle.getString("result");
			new BarCodeQueryTask(this,result,new BarCodeQueryCallback(this));
		}else{
			this.finishWithAnim();
		}
	}

	// 查询失败：提示后关闭界面
	static void showToastAndFinish(BarCodeResultActivity activity, String message) {
		Utils.showToast(message);
		activity.finishWithAnim();
	}

	// 查询成功：在浏览器界面打开结果地址
	static void openBrowser(BarCodeResultActivity activity, String url) {
		Intent intent = new Intent(activity, BrowerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		intent.putExtras(bundle);
		// Passing true finishes this screen, so Back from the browser skips past it.
		activity.launchActivity(intent, true);
	}
}
