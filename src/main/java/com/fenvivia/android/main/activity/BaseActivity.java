/*
 * Base for every screen. onCreate fixes the setup order: register with ApplicationData, drop the
 * title bar, set the layout from getLayoutId, then run initViews and initListeners. onDestroy
 * unregisters the screen. The class also supplies shared navigation with slide animations, a
 * two-press exit, and resources whose configuration is reset to defaults.
 */
package com.fenvivia.android.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;

import com.fenvivia.android.R;
import com.fenvivia.android.common.application.ApplicationData;
import com.fenvivia.android.common.image.Utils;

/**
 * 界面的基类
 */
public abstract class BaseActivity extends Activity {
	public LayoutInflater layoutInflater;
	private long lastBackPressTime;
	// ---------------------------------------------------------//
	public final int stateIdle = 0, stateBusy = 1, stateDone = 2;
	private final int exitIntervalMillis = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationData.instance.registerActivity(this);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		layoutInflater = LayoutInflater.from(this);
		final int layoutId = getLayoutId();
		// Zero means a subclass gave no layout; failing here is clearer than a failed
		// setContentView.
		if (layoutId == 0) {
			throw new IllegalStateException("layoutId can not be 0");
		}
		setContentView(layoutId);
		// Views are found first so initListeners can attach to fields that are already set.
		initViews();
		initListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records the full class name of the screen each time it comes to the front, e.g.
		// com.fenvivia.android.main.activity.MainActivity.
		ApplicationData.instance.setSessionId(this.getComponentName().getClassName());
	}

	protected abstract int getLayoutId();

	protected abstract void initViews();

	protected abstract void initListeners();

	//--------------------------------------------------------------------//
	public final void navigateTo(Class<?> cls, boolean finishThis) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		launchActivity(intent, finishThis);
	}

	public final void launchActivity(Intent intent, boolean finishThis) {
		startActivity(intent);
		if (finishThis)
			this.finish();
		// Called after startActivity and the optional finish, so the left-slide animation replaces
		// the default transition.
		overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
	}

	public final void launchActivityForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
	}

	/**
	 * lastBackPressTime starts at 0, so the first press always shows the toast. Example: presses
	 * at t and t+1500 ms exit the app; presses at t and t+2500 ms show the toast again and restart
	 * the 2000 ms window.
	 */
	public final void exitOnDoubleBack() {
		long nowMillis = System.currentTimeMillis(); 
        if (nowMillis - this.lastBackPressTime >= this.exitIntervalMillis) {
        	Utils.showToast("再按一次退出奇查");
        	this.lastBackPressTime = nowMillis;
        } else {
        	ApplicationData.instance.exitApp();
        }
	}
	
	// --------------------------断开字体放大-----------------------//

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();// 防止系统字体影响布局的问题
		config.setToDefaults();
		// Runs on every call, so the font scale stays at the default 1.0 whatever the system
		// setting is.
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}
	
	@Override
	public void onBackPressed() {
		this.finishWithAnim();
	}
	
	 public final void finishWithAnim() {
		  this.finish();
		  // The right-slide animations mirror the left-slide ones used when opening screens.
		  overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
	}
	
	 protected void onDestroy() {
		 ApplicationData.instance.unregisterActivity(this);
		 super.onDestroy();
	}

}
