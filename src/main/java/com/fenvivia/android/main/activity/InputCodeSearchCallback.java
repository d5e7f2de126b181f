package com.fenvivia.android.main.activity;

import com.fenvivia.android.common.net.ResultCallback;
import com.fenvivia.android.common.model.ItemInfo;
import com.fenvivia.android.main.model.ScanInfo;

final class InputCodeSearchCallback implements ResultCallback {

    final InputCodeSearchListener searchListener;

    InputCodeSearchCallback(InputCodeSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    @Override
    public final void onResult(Object result) {
        // A null result or a missing response shows the generic failure text. Code 100 counts as
        // success and opens the detail page; any other code shows the server's message.
        if (result != null) {
            ScanInfo scanInfo = (ScanInfo) result;
            ItemInfo itemInfo = scanInfo.getResponse();
            if (itemInfo != null) {
                if (itemInfo.getCode() == 100) {
                    InputCodeActivity.openBrowser(searchListener.activity, scanInfo.getDetailPageUrl());
                } else {
                    InputCodeActivity.showToastAndFinish(searchListener.activity, itemInfo.getMessage());
                }
            } else {
                InputCodeActivity.showToastAndFinish(searchListener.activity, "条码查询失败");
            }
        } else {
            InputCodeActivity.showToastAndFinish(searchListener.activity, "条码查询失败");
        }
    }

}
