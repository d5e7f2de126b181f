/*
 * Side menu with six text entries, each of which opens its own activity. initViews binds the six
 * TextViews from sliding_menu_layout, and initData registers this fragment as their shared click
 * listener. onClick then switches on the clicked view's id and calls activity.navigateTo with
 * false as the second argument. A click on a view with any other id does nothing.
 */
package com.fenvivia.android.main.fragment;

import android.view.View;
import android.widget.TextView;

import com.fenvivia.android.R;
import com.fenvivia.android.main.activity.AboutActivity;
import com.fenvivia.android.main.activity.BusinessCooperateActivity;
import com.fenvivia.android.main.activity.DataCooperateActivity;
import com.fenvivia.android.main.activity.DisclaimerActivity;
import com.fenvivia.android.main.activity.FeedbackActivity;
import com.fenvivia.android.main.activity.MoreActivity;

/**
 * 类描述：侧边栏页面
 *
 * 
 */
public final class SlidingMenuFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * 关于
	 */
	private TextView aboutView = null;
	
	/**
	 * 业务合作
	 */
	private TextView businessCooperateView = null;
	
	/**
	 * 数据合作
	 */
	private TextView dataCooperateView = null;
	
	/**
	 * 我有建议
	 */
	private TextView suggestionView = null;
	
	/**
	 * 免责声明
	 */
	private TextView disclaimerView = null;
	
	/**
	 * 更多
	 */
	private TextView moreView = null;
	
	@Override
	protected final int getLayoutId() {
		return R.layout.sliding_menu_layout;
	}

	@Override
	protected final void initViews() {
		aboutView = (TextView) rootView.findViewById(R.id.sliding_menu_layout_about_tv);
		businessCooperateView = (TextView) rootView.findViewById(R.id.sliding_menu_layout_business_cooperate_tv);
		dataCooperateView = (TextView) rootView.findViewById(R.id.sliding_menu_layout_data_cooperate_tv);
		suggestionView = (TextView) rootView.findViewById(R.id.sliding_menu_layout_suggestion_tv);
		disclaimerView = (TextView) rootView.findViewById(R.id.sliding_menu_layout_disclaimer_tv);
		moreView = (TextView) rootView.findViewById(R.id.sliding_menu_layout_more_tv);
	}

	@Override
	protected final void initData() {
		// With one listener for all six entries, the id-to-activity mapping lives only in onClick.
		// A new entry needs both a binding in initViews, a registration here and a case there.
		aboutView.setOnClickListener(this);
		businessCooperateView.setOnClickListener(this);
		dataCooperateView.setOnClickListener(this);
		suggestionView.setOnClickListener(this);
		disclaimerView.setOnClickListener(this);
		moreView.setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		// Each case must match an id bound in initViews. Any id not listed falls through the
		// switch without action.
		switch(v.getId()){
			case R.id.sliding_menu_layout_about_tv:
				activity.navigateTo(AboutActivity.class, false);
				break;
			case R.id.sliding_menu_layout_business_cooperate_tv:
				activity.navigateTo(BusinessCooperateActivity.class, false);
				break;
			case R.id.sliding_menu_layout_data_cooperate_tv:
				activity.navigateTo(DataCooperateActivity.class, false);
				break;
			case R.id.sliding_menu_layout_suggestion_tv:
				// The suggestion entry opens FeedbackActivity, the one case whose view and
				// activity names differ.
				activity.navigateTo(FeedbackActivity.class, false);
				break;
			case R.id.sliding_menu_layout_disclaimer_tv:
				activity.navigateTo(DisclaimerActivity.class, false);
				break;
			case R.id.sliding_menu_layout_more_tv:
				activity.navigateTo(MoreActivity.class, false);
				break;
		}
	}

}
