/*
 * Delayed task that sets the home screen's back-press counter to zero, which closes the
 * double-press exit window.
 */
package com.sytevex.gc.activity;

class ResetExitCountRunnable implements Runnable {

    final HomeActivity activity;

    ResetExitCountRunnable(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.exitClickCount = 0;
    }
}
