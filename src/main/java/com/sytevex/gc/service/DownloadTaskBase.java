/*
 * AsyncTask base that takes VersionInfo and returns Boolean, holding the owning service and a
 * cleanup hook that subclasses must implement.
 */
package com.sytevex.gc.service;

import android.os.AsyncTask;

import com.sytevex.gc.entity.VersionInfo;

public abstract class DownloadTaskBase extends AsyncTask<VersionInfo, Long, Boolean> {
    final UpdateVersionService service;

    public DownloadTaskBase(UpdateVersionService service) {
        super();
        this.service = service;
    }

    protected abstract void cleanup();
}
