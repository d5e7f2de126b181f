/*
 * Switches MainFragment's content container when a bottom tab is checked. It records the tab
 * number (1 home, 2 history, 3 integral, 4 my space) in currentTab for reloadCurrentTab. Each
 * tab's fragment is kept on the host and reused, so later selections put the same instance back
 * into the container instead of a new one.
 */
package com.fenvivia.android.main.fragment;

import android.widget.RadioGroup;

import com.fenvivia.android.R;
import com.fenvivia.android.main.common.UrlConstants;

/**
 * 类描述：底部TAB选项卡选择事件监听器
 *
 */
final class TabCheckListener implements RadioGroup.OnCheckedChangeListener {

	/**
	 * 父窗口类
	 */
	final MainFragment host;
	
	/**
	 * 构造函数
	 * @param host 父窗口类
	 */
	TabCheckListener(MainFragment host) {
		this.host = host;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.fragment_main_layout_bottom_tab_home_rb:	// 首页页面
				// Reuses the HomeFragment made in MainFragment.initData and reloads the home URL
				// each time this tab is chosen.
				host.fragmentManager.beginTransaction().replace(R.id.fragment_main_layout_content, host.homeFragment).commit();
				host.homeFragment.loadUrl(UrlConstants.homeUrl);
				host.currentTab = 1;
				break;
			case R.id.fragment_main_layout_bottom_tab_history_rb:	// 历史浏览页面
				if(host.historyFragment==null){
					host.historyFragment = new HistoryFragment();			
				}
				host.fragmentManager.beginTransaction().replace(R.id.fragment_main_layout_content, host.historyFragment).commit();
				host.currentTab = 2;
				break;
			case R.id.fragment_main_layout_bottom_tab_integral_rb:	// 积分排行页
				// A new fragment gets its URL as an argument, which its initData reads once its
				// views are built. An existing one is told to load the URL directly before it is
				// shown again.
				if(host.integralFragment==null){
				    host.integralFragment = new IntegralFragment();
				    MainFragment.setUrlArgument(host.integralFragment, UrlConstants.integralListUrl);
				}else{
					host.integralFragment.loadUrl(UrlConstants.integralListUrl);
				}	
			    host.fragmentManager.beginTransaction().replace(R.id.fragment_main_layout_content, host.integralFragment).commit();
			    host.currentTab = 3;
				break;
			case R.id.fragment_main_layout_bottom_tab_myspace_rb:	// 个人中心页面
				if(host.mySpaceFragment==null){
					host.mySpaceFragment = new MySpaceFragment();
					MainFragment.setUrlArgument(host.mySpaceFragment, UrlConstants.myCenterUrl);
				}
				else{
					host.mySpaceFragment.loadUrl(UrlConstants.myCenterUrl);
				}
				host.fragmentManager.beginTransaction().replace(R.id.fragment_main_layout_content, host.mySpaceFragment).commit();
				host.currentTab = 4;
				break;
		}
	}
	
}
