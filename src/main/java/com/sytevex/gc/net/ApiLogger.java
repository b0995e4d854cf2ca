/*
 * Sends network log messages to LogUtils under the fixed tag ApiHelper.
 */
package com.sytevex.gc.net;

import com.sytevex.gc.net.logging.Logger;
import com.alsabex.base.util.LogUtils;

class ApiLogger implements Logger {

    @Override
    public void log(String message) {
        LogUtils.log("ApiHelper", message);
    }
}
