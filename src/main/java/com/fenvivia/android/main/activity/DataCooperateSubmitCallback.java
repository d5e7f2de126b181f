/*
 * Handles the reply to a data cooperation submission. Code 100 toasts success and closes the form,
 * and other codes toast the server message. A null result leaves the form open without any toast.
 */
package com.fenvivia.android.main.activity;

import com.fenvivia.android.common.image.Utils;
import com.fenvivia.android.common.net.ResultCallback;
import com.fenvivia.android.common.model.ItemInfo;

final class DataCooperateSubmitCallback implements ResultCallback {

    final DataCooperateSubmitListener submitListener;

    DataCooperateSubmitCallback(DataCooperateSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public final void onResult(Object result) {
        if (result != null) {
            // A non-null result that is not an ItemInfo throws ClassCastException at this cast.
            ItemInfo itemInfo = (ItemInfo) result;
            if (itemInfo.getCode() == 100) {
                Utils.showToast("提交成功");
                submitListener.activity.finishWithAnim();
            } else {
                Utils.showToast(itemInfo.getMessage());
            }
        }
    }

}
