/*
 * Fallback Logger that writes each message through OkHttp's platform logger at INFO level.
 */
package com.sytevex.gc.net.logging;

import okhttp3.internal.platform.Platform;

final class DefaultLogger implements Logger {
    @Override
    public void log(String message) {
        Platform.get().log(Platform.INFO, message, null);
    }
}
