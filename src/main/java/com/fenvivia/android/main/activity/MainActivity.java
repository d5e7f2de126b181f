/*
 * Main screen. initListeners adds a MainFragment as content and a SlidingMenuFragment inside a
 * left sliding menu, and points the static instance at this screen. Back presses, resumes and
 * activity results are routed to the menu or the content fragment.
 */
package com.fenvivia.android.main.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

import com.fenvivia.android.R;
import com.fenvivia.android.main.fragment.MainFragment;
import com.fenvivia.android.main.fragment.SlidingMenuFragment;
import com.fenvivia.android.main.slidingmenu.SlidingMenu;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {
	/**
	 * Set in initListeners and never cleared here, so it points at the last MainActivity created,
	 * even after that one is destroyed.
	 */
	public static MainActivity instance;
	private SlidingMenu slidingMenu = null;
	private MainFragment contentFragment = null;
	private SlidingMenuFragment menuFragment = null;
	private FragmentManager fragmentManager = null;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_main_layout;
	}

	@Override
	protected final void initViews() {
		
	}

	@Override
	protected final void initListeners() {
		instance = this;
		fragmentManager = this.getFragmentManager();
		contentFragment = new MainFragment();
		// Each fragment is tagged with its own toString value.
		fragmentManager.beginTransaction().add(R.id.activity_main_content_frame, contentFragment, contentFragment.toString()).commit();
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setSide(SlidingMenu.LEFT);
		slidingMenu.setTouchMode(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setShadowWidth();
		slidingMenu.setShadowDrawable();
		slidingMenu.setBehindOffset();
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this);
		slidingMenu.setMenu();
		menuFragment = new SlidingMenuFragment();
		// The menu fragment is added only after attachToActivity and setMenu have run on the
		// sliding menu.
		fragmentManager.beginTransaction().add(R.id.menu_frame, menuFragment, menuFragment.toString()).commit();
	}

	public final void showMenu() {
		// Opening is skipped when the menu is already showing.
		if (!slidingMenu.isMenuShowing()) {
			slidingMenu.showMenu();
		}
	}

	public final void setSlidingEnabled(boolean enabled) {
		slidingMenu.setSlidingEnabled(enabled);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open menu, then ends editing in the history list, and only
		// then counts toward the double-press exit.
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
		} else {
			if (contentFragment.canGoBack()) {
				contentFragment.exitHistoryEditMode();
			} else {
				this.exitOnDoubleBack();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (contentFragment != null){
			// Refreshes the history list each time the screen returns to the front.
			contentFragment.refreshHistory();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// Request code 1002 with RESULT_OK reloads the content fragment's current tab.
				case 1002:
					if (contentFragment != null) {
						contentFragment.reloadCurrentTab();
					}
					break;
				default:
					break;
			}
		} 
		else if (resultCode == Activity.RESULT_CANCELED) {
			// Cancelled results return before super.onActivityResult is called.
			return;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
