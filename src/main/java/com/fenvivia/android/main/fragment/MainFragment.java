/*
 * Main screen that swaps four tab pages into one content container and forwards reload,
 * history-edit and back-state requests to them. initData shows HomeFragment with the home URL and
 * registers TabCheckListener and ScanCodeClickListener. TabCheckListener creates the other tab
 * fragments on first selection and updates currentTab. Every method that touches the history page
 * handles the case where it was never created.
 */
package com.fenvivia.android.main.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.fenvivia.android.R;
import com.fenvivia.android.main.common.UrlConstants;

/**
 * 类描述：主页面业务处理类<br>
 * 该窗口作为应用主窗口
 *
 */
public final class MainFragment extends BaseFragment {
	
	/**
	 * 底部选项卡选中控件
	 */
	private RadioGroup tabGroup = null;
	
	/**
	 * 二维码扫描按钮
	 */
	private ImageView scanCodeButton = null;
	
    /**
     * 窗口管理器对象
     */
    FragmentManager fragmentManager = null;
    
    /**
     * 首页页面
     */
    HomeFragment homeFragment = null;
    
    /**
     * 历史浏览页面
     */
    HistoryFragment historyFragment = null;
    
    /**
     * 积分排行页面
     */
    IntegralFragment integralFragment = null;
    
    /**
     * 个人中心页面
     */
    MySpaceFragment mySpaceFragment = null;
    
    /**
     * 当前选中的TAB
     */
    int currentTab 	= 1;
    
	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_main_layout;
	}

	@Override
	protected final void initViews() {
		tabGroup = (RadioGroup) rootView.findViewById(R.id.fragment_main_layout_bottom_tab_rg);
		scanCodeButton = (ImageView) rootView.findViewById(R.id.fragment_main_layout_bottom_tab_scancode_iv);
	}

	@Override
	protected final void initData() {
		fragmentManager = getFragmentManager();
		homeFragment = new HomeFragment();
		setUrlArgument(homeFragment, UrlConstants.homeUrl);
		// The home page is created eagerly and shown first, matching the initial currentTab of 1.
		// TabCheckListener later reuses this same instance.
		fragmentManager.beginTransaction().replace(R.id.fragment_main_layout_content, homeFragment).commit();
		
		tabGroup.setOnCheckedChangeListener(new TabCheckListener(this));
		scanCodeButton.setOnClickListener(new ScanCodeClickListener(this));
	}

	/**
	 * 设置页面的URL参数信息
	 * @param fragment	子窗口
	 * @param url		具体参数
	 */
	static void setUrlArgument(Fragment fragment, String url) {
		Bundle args = new Bundle();
		args.putString("url", url);
		// Fragments read this "url" entry in their initData. Arguments must be set before a
		// fragment is added, which is why TabCheckListener calls this only on newly created
		// instances.
		fragment.setArguments(args);
	}
	
	/**
	 * 判断当前页面是否处于后退状态
	 * @return	true表示处于可后退的状态，false表示不能后退
	 */
	public final boolean canGoBack() {
		if(historyFragment!=null){
			// True only while the history page exists and reports that it is editing. Before the
			// history tab is first opened, the result is false.
			return historyFragment.isEditing();
		}else{
			return false;
		}
	}
	
	/**
	 * 重置历史浏览页面到未编辑状态
	 */
	public final void exitHistoryEditMode() {
		if(historyFragment!=null){
			historyFragment.exitEditMode();
		}
	}
	
	/**
	 * 重新加载历史浏览记录数据列表
	 */
	public final void refreshHistory() {
		if(historyFragment!=null){
			historyFragment.reloadData();
		}
	}
	
	/**
	 * 重新加载当前窗口所选中的TAB对应的页面
	 */
	public final void reloadCurrentTab() {
		// The fragments for cases 3 and 4 are non-null here, because TabCheckListener sets
		// currentTab to 3 or 4 only after creating them. Tab 2 has no reload action.
		switch(currentTab){
			case 1:
				homeFragment.reloadWebView();
				break;
			case 2:
				break;
			case 3:
				integralFragment.reload();
				break;
			case 4:
				mySpaceFragment.reload();
				break;
		}
	}
}
