/*
 * Single-method sink for log lines, with a shared DefaultLogger instance exposed as
 * DEFAULT_LOGGER.
 */
package com.sytevex.gc.net.logging;

public interface Logger {
    void log(String message);
    Logger DEFAULT_LOGGER = new DefaultLogger();
}
