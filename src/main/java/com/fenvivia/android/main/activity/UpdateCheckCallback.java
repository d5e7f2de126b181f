/*
 * Handles the version-check result for MoreUpdateClickListener. Code 100 reports that the app is
 * current, 106 opens an update dialog with the returned pay URL, and any other code shows the
 * server message.
 */
package com.fenvivia.android.main.activity;

import com.fenvivia.android.common.image.Utils;
import com.fenvivia.android.common.net.ResultCallback;
import com.fenvivia.android.common.model.ItemInfo;
import com.fenvivia.android.main.model.PayResult;

final class UpdateCheckCallback implements ResultCallback {

    final MoreUpdateClickListener parent;

    UpdateCheckCallback(MoreUpdateClickListener parent) {

        this.parent = parent;
    }

    @Override
    public final void onResult(Object data) {

        // Data that is null or not a PayResult produces no feedback, and neither does a result
        // without a status.
        if (data != null && data instanceof PayResult) {

            // 版本检查结果
            PayResult payResult = (PayResult)data;
            ItemInfo responseStatus = payResult.getResponse();
            if (responseStatus != null) {

                if (responseStatus.getCode() == 100) {

                    Utils.showToast("当前版本已经是最新版本了~");
                }
                else if (responseStatus.getCode() == 106) {

                    // 版本更新
                    String tips = "发现新版本，是否确定升级？";
                    // Reaches the MoreActivity through the listener that created this callback.
                    MoreActivity.showUpdateDialog(parent.activity, tips, payResult.getPayUrl());
                }
                else {

                    Utils.showToast(responseStatus.getMessage());
                }
            }
        }
    }
}
