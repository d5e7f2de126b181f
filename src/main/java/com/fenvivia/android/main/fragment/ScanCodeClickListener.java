/*
 * Click listener for MainFragment's scan button. It opens ScanCodeActivity through the host's
 * activity.navigateTo, passing false as the second argument.
 */
package com.fenvivia.android.main.fragment;

import android.view.View;

import com.fenvivia.android.main.activity.ScanCodeActivity;

/**
 * 类描述：二维码扫描按钮点击事件处理器
 *
 */
final class ScanCodeClickListener implements View.OnClickListener {

	/**
	 * 父窗口类
	 */
	final MainFragment host;
	
	/**
	 * 构造函数
	 * @param host 父窗口类
	 */
	ScanCodeClickListener(MainFragment host) {
		this.host = host;
	}

	@Override
	public final void onClick(View v) {
		host.activity.navigateTo(ScanCodeActivity.class, false);
	}

}
