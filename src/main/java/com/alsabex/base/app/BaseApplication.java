/*
 * Empty Application subclass that adds nothing to the platform default.
 */
package com.alsabex.base.app;

import android.app.Application;

public class BaseApplication extends Application {
}
