package com.fenvivia.android.main.activity;

import com.fenvivia.android.common.net.ResultCallback;
import com.fenvivia.android.common.model.ItemInfo;
import com.fenvivia.android.main.model.ScanInfo;

final class BarCodeQueryCallback implements ResultCallback {

    final BarCodeResultActivity activity;

    BarCodeQueryCallback(BarCodeResultActivity activity) {
        this.activity = activity;
    }

    /**
     * A null result or a missing response shows the generic failure text. Code 100 counts as
     * success and opens the detail page; any other code shows the server message.
     */
    @Override
    public final void onResult(Object result) {
        if (result != null) {
            ScanInfo scanInfo = (ScanInfo) result;
            ItemInfo itemInfo = scanInfo.getResponse();
            if (itemInfo != null) {
                if (itemInfo.getCode() == 100) {
                    BarCodeResultActivity.openBrowser(activity, scanInfo.getDetailPageUrl());
                } else {
                    BarCodeResultActivity.showToastAndFinish(activity, itemInfo.getMessage());
                }
            } else {
                BarCodeResultActivity.showToastAndFinish(activity, "条码查询失败");
            }
        } else {
            BarCodeResultActivity.showToastAndFinish(activity, "条码查询失败");
        }
    }

}
