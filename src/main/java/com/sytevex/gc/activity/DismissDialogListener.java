/*
 * Click listener for the negative button of the home screen's update dialog; it dismisses that
 * shared dialog.
 */
package com.sytevex.gc.activity;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final HomeActivity activity;

    DismissDialogListener(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateDialog.dismiss();
    }
}
