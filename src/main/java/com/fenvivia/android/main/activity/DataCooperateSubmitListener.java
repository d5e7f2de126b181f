/*
 * Checks the data cooperation form when it is submitted. Once both fields hold text, it builds a
 * CooperateSubmitTask tagged "data" that reports to DataCooperateSubmitCallback.
 */
package com.fenvivia.android.main.activity;

import android.text.TextUtils;
import android.view.View;

import com.fenvivia.android.common.image.Utils;
import com.fenvivia.android.main.task.CooperateSubmitTask;

final class DataCooperateSubmitListener implements View.OnClickListener {

    final DataCooperateActivity activity;

    DataCooperateSubmitListener(DataCooperateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String content = activity.contentEdit.getText().toString();
        String contact = activity.contactEdit.getText().toString();
        // The content prompt wins when both fields are empty. Text made only of spaces counts as
        // filled in.
        if (TextUtils.isEmpty(content)) {
            Utils.showToast("请输入留言内容");
        } else if (TextUtils.isEmpty(contact)) {
            Utils.showToast("请输入联系方式");
        } else {
            new CooperateSubmitTask(activity, content, contact, "data",
                    new DataCooperateSubmitCallback(this));
        }
    }

}
