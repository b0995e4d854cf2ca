/*
 * Levels a LoggingInterceptor can be set to; ApiClient selects BODY.
 */
package com.sytevex.gc.net.logging;

public enum LogLevel {
    NONE,
    BASIC,
    HEADERS,
    BODY
}
