/*
 * Handles the login reply. On code 100 it refreshes the pull-to-refresh web views, sets the
 * activity result and closes the login screen. The server message is toasted for every response
 * that arrives, success included. A missing response shows a generic login-failure toast, and a
 * null result does nothing.
 */
package com.fenvivia.android.main.activity;

import android.app.Activity;

import com.fenvivia.android.common.image.Utils;
import com.fenvivia.android.common.net.ResultCallback;
import com.fenvivia.android.common.model.ItemInfo;
import com.fenvivia.android.common.view.pullrefreshview.PullToRefreshWebView;
import com.fenvivia.android.main.model.ShareInfo;

final class LoginResultCallback implements ResultCallback {

    final LoginActivity activity;

    LoginResultCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        if (result != null) {
            // A non-null result that is not a ShareInfo throws ClassCastException here.
            ShareInfo shareInfo = (ShareInfo) result;
            ItemInfo itemInfo = shareInfo.getResponse();
            if (itemInfo != null) {
                if (itemInfo.getCode() == 100) {
                    PullToRefreshWebView.refresh();
                    activity.setResult(1002);
                    // This later call replaces the 1002 result, so the caller receives RESULT_OK.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finishWithAnim();
                }
                Utils.showToast(itemInfo.getMessage());
            } else {
                Utils.showToast("登录失败");
            }
        }
    }

}
