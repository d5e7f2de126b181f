/*
 * Splash screen that shows the app version prefixed with "V". After 2000 ms it runs a
 * WelcomeLaunchRunnable through a Handler on the creating thread's looper, and the back key exits
 * the whole app.
 */
package com.fenvivia.android.main.activity;

import android.os.Handler;
import android.widget.TextView;

import com.fenvivia.android.R;
import com.fenvivia.android.common.application.ApplicationData;
import com.fenvivia.android.common.image.Utils;

/**
 * 欢迎界面
 * activity_welcome_layout.xml
 */
public class WelcomeActivity extends BaseActivity {

    /** 版本号 **/
    private TextView versionText = null;

    @Override
    protected final int getLayoutId() {

        return R.layout.activity_welcome_layout;
    }

    @Override
    protected final void initViews() {

        // 版本号
        versionText = (TextView)findViewById(R.id.activity_welcome_layout_version_tv);
    }

    @Override
    protected final void initListeners() {

        // 设置APP版本号
        String currentVersion = Utils.getVersionName();
        versionText.setText("V" + currentVersion);

        // 2秒后执行启动任务
        new Handler().postDelayed(new WelcomeLaunchRunnable(this), 2000);
    }

    @Override
    public void onBackPressed() {

        // ApplicationData.exitApp runs before the default back handling finishes this screen.
        ApplicationData.instance.exitApp();

        super.onBackPressed();
    }
}
