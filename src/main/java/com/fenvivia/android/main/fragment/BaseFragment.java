/*
 * Base class for the app's fragments. It inflates the layout from getLayoutId once, casts the host
 * to BaseActivity, then calls initViews before initData, and keeps the inflated view for later
 * calls. Subclasses look up their widgets in initViews so that initData can use them.
 */
package com.fenvivia.android.main.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvivia.android.main.activity.BaseActivity;

/**
 * 自定义Fragment基类
 *
 */

public abstract class BaseFragment extends Fragment {

	public BaseActivity activity = null;
	public View rootView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is kept across calls, so later onCreateView calls return the same view and skip
		// both init steps.
		if (rootView == null) {
			int layoutId = getLayoutId();
			if (layoutId == 0) {
				throw new IllegalStateException("layoutId can not be 0");
			}

			// This is set before initViews and initData so subclasses can use it there. A host
			// that is not a BaseActivity throws ClassCastException.
			activity = (BaseActivity) getActivity();

			rootView = inflater.inflate(layoutId, container, false);

			// 初始化控件
			initViews();

			// 初始化数据
			initData();
		}
		return rootView;
	}

	/**
	 * 获得Fragment对应的布局文件ID
	 * 
	 * @return 返回布局文件ID
	 */
	protected abstract int getLayoutId();

	/**
	 * 初始化控件，做findViewById这件事
	 */
	protected abstract void initViews();

	/**
	 * 初始化数据
	 */
	protected abstract void initData();
}
