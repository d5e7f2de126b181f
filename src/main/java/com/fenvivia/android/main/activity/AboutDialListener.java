/*
 * Opens the phone dialer with the service hotline from a string resource filled in when the view
 * is clicked.
 */
package com.fenvivia.android.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenvivia.android.R;

final class AboutDialListener implements View.OnClickListener {

    final AboutActivity activity;

    AboutDialListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String hotline = activity.getString(R.string.service_hotline);
        try {
            // ACTION_DIAL only fills in the dialer and does not place the call. The URI is "tel:"
            // plus the resource text, and any failure, such as having no dialer app, is caught and
            // its stack trace printed.
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotline)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
