/*
 * Android Application subclass that publishes itself in a static field once onCreate runs. It
 * keeps a registry of live activities so that exitApp can finish them all and then end the
 * process. Activities add themselves with registerActivity and remove themselves with
 * unregisterActivity.
 */
package com.fenvivia.android.common.application;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApplicationData extends Application {
	
	public static ApplicationData instance;

	private String sessionId=""; // 当前会话标识

	
	private Map<String, SoftReference<Activity>> activities;
	
	/**
	 * 构造函数
	 */
	public ApplicationData() {
		activities = new LinkedHashMap<String, SoftReference<Activity>>();
	}
	
	/**
	 * 当程序启动后
	 */
	@Override
	public void onCreate() {
		// Other classes reach the application through instance, so it stays null until this line
		// runs.
		instance = this;
		super.onCreate();
	}
	
	/**
	 * 设置当前会话Id
	 */
	public final void setSessionId(String sessionId){
		this.sessionId=sessionId;
	}
	
	/**
	 * 登记Activity，退出程序时一并结束
	 */
	public final void registerActivity(Activity activity) {
		// Entries are keyed by toString, so unregisterActivity must receive the same object.
		// SoftReference lets the collector clear an entry's activity under memory pressure.
		activities.put(activity.toString(), new SoftReference<Activity>(activity));
	}

	/**
	 * 注销Activity
	 */
	public final void unregisterActivity(Activity activity) {
		activities.remove(activity.toString());

	}
	
	/**
	 * 结束所有已登记的Activity并退出进程
	 */
	public final void exitApp() {
		// Iterates in registration order, since the map is a LinkedHashMap. Entries whose activity
		// was cleared, or is already finishing, are skipped.
		for (Map.Entry<String, SoftReference<Activity>> activityReference : activities.entrySet()) {
			Activity activity = activityReference.getValue().get();

			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
		System.exit(0);
	}	

}
