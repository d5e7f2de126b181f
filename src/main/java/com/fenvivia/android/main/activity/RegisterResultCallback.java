/*
 * Receives the registration response, treats it as a ShareInfo and acts on its response status:
 * code 100 finishes the screen with a result, and any non-null status has its message shown.
 */
package com.fenvivia.android.main.activity;

import android.app.Activity;

import com.fenvivia.android.common.image.Utils;
import com.fenvivia.android.common.net.ResultCallback;
import com.fenvivia.android.common.model.ItemInfo;
import com.fenvivia.android.common.view.pullrefreshview.PullToRefreshWebView;
import com.fenvivia.android.main.model.ShareInfo;

final class RegisterResultCallback implements ResultCallback {

    final RegisterActivity activity;

    RegisterResultCallback(RegisterActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onResult(Object data) {

        if (data != null) {

            // 用户注册
            ShareInfo shareInfo = (ShareInfo)data;
            ItemInfo responseStatus = shareInfo.getResponse();
            if (responseStatus != null) {

                // Only code 100 counts as success; any other code leaves the screen open and shows
                // the server's message as a toast.
                if (responseStatus.getCode() == 100) {

                    PullToRefreshWebView.refresh();

                    // 注册成功
                    activity.setResult(1001);
                    // The activity reports RESULT_OK, the last result value set before it
                    // finishes.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finishWithAnim();
                }

                // 显示服务器返回的信息
                Utils.showToast(responseStatus.getMessage());
            }
            else {

                // Shown when the response carries no status; a null data argument shows nothing at
                // all.
                Utils.showToast("注册失败");
            }
        }
    }
}
