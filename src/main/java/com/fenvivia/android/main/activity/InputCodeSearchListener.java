/*
 * Reads the typed barcode when search is tapped. An empty field shows a prompt; otherwise it
 * builds a BarCodeQueryTask whose result goes to InputCodeSearchCallback.
 */
package com.fenvivia.android.main.activity;

import android.text.TextUtils;
import android.view.View;

import com.fenvivia.android.common.image.Utils;
import com.fenvivia.android.main.task.BarCodeQueryTask;

final class InputCodeSearchListener implements View.OnClickListener {

    final InputCodeActivity activity;

    InputCodeSearchListener(InputCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String barcode = activity.barcodeEdit.getText().toString();
        // Only emptiness is checked, so the format and length of the barcode are left to the
        // query.
        if (TextUtils.isEmpty(barcode)) {
            Utils.showToast("请输入条形码");
        } else {
            new BarCodeQueryTask(activity, barcode, new InputCodeSearchCallback(this));
        }
    }

}
