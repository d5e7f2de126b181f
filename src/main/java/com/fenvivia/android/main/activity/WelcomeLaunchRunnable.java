/*
 * When run, leaves the welcome screen for MainActivity by calling the activity's navigateTo with
 * its flag set to true.
 */
package com.fenvivia.android.main.activity;

final class WelcomeLaunchRunnable implements Runnable {

    final WelcomeActivity activity;

    WelcomeLaunchRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.navigateTo(MainActivity.class, true);
    }

}
