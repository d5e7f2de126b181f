package com.fenvivia.android.main.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenvivia.android.R;

final class AboutEmailListener implements View.OnClickListener {

    final AboutActivity activity;

    AboutEmailListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A mailto URI with ACTION_SENDTO is handled only by email apps. The address comes from a
        // string resource. With no email app the failure is caught and logged.
        Uri uri = Uri.parse("mailto:" + activity.getString(R.string.service_email));
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

}
