/*
 * Checks the feedback form when it is submitted. With both fields filled, it builds a
 * FeedbackSubmitTask carrying the text and contact, which reports to FeedbackSubmitCallback.
 */
package com.fenvivia.android.main.activity;

import android.text.TextUtils;
import android.view.View;

import com.fenvivia.android.common.image.Utils;
import com.fenvivia.android.main.task.FeedbackSubmitTask;

final class FeedbackSubmitListener implements View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackSubmitListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String content = activity.contentEdit.getText().toString();
        String contact = activity.contactEdit.getText().toString();
        // The opinion text is checked before the contact, so with both empty only the first prompt
        // shows. Whitespace alone passes both checks.
        if (TextUtils.isEmpty(content)) {
            Utils.showToast("请输入您的意见");
        } else if (TextUtils.isEmpty(contact)) {
            Utils.showToast("请输入联系方式");
        } else {
            new FeedbackSubmitTask(activity, content, contact, new FeedbackSubmitCallback(this));
        }
    }

}
