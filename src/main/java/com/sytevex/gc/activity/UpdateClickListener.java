/*
 * Positive-button handler of the update dialog: it starts UpdateVersionService with the version
 * info and then dismisses the dialog.
 */
package com.sytevex.gc.activity;

import android.content.Intent;
import android.view.View;

import com.sytevex.gc.entity.VersionInfo;
import com.sytevex.gc.service.UpdateVersionService;

class UpdateClickListener implements View.OnClickListener {

    final HomeActivity activity;
    final VersionInfo version;

    UpdateClickListener(final HomeActivity activity, final VersionInfo version) {
        this.activity = activity;
        this.version = version;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, UpdateVersionService.class);
        // The service gets the version under the key "version", and putExtra needs VersionInfo to
        // be Parcelable or Serializable.
        intent.putExtra("version", version);
        activity.startService(intent);
        activity.updateDialog.dismiss();
    }
}
