/*
 * Delayed task from the splash screen that opens the home screen and then finishes the splash, so
 * back does not return to it.
 */
package com.sytevex.gc.activity;

import android.content.Intent;

class LaunchHomeRunnable implements Runnable {

    final SplashActivity activity;

    LaunchHomeRunnable(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent launchIntent = new Intent(activity, HomeActivity.class);
        activity.startActivity(launchIntent);
        activity.finish();
    }
}
