/*
 * Application subclass that stores itself in a static field for global access and then initialises
 * the shared API client with itself.
 */
package com.sytevex.gc.app;

import com.sytevex.gc.net.ApiClient;
import com.alsabex.base.app.BaseApplication;

public class SyteVexApplication extends BaseApplication {

    private static SyteVexApplication instance;

    public static SyteVexApplication getInstance() {
        // Returns null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ApiClient.getInstance().init(this);
    }

}
