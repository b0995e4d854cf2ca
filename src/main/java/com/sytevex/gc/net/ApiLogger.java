package com.sytevex.gc.net;

import com.sytevex.gc.net.logging.Logger;
import com.alsabex.base.util.LogUtils;

class ApiLogger implements Logger {
    final ApiClient apiclient;

    ApiLogger(ApiClient apiclient) {
        this.apiclient = apiclient;
    }

    @Override
    public void log(String message) {
        LogUtils.log("ApiHelper", message);
    }
}
