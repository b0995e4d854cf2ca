package com.sytevex.gc.config;

import android.os.Environment;

import java.io.File;

public class StoragePaths {

    /**
     * Resolved once at class load; the APK path is <external root>/sytevex/sytevex.apk.
     */
    public static final String sytevexDir = Environment.getExternalStorageDirectory() + File.separator +
            "sytevex";

    public static final String apkFile = sytevexDir + File.separator + "sytevex.apk";
}
