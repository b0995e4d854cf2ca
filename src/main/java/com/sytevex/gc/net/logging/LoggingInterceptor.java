/*
 * OkHttp interceptor that writes each call to the Logger at the current level. It logs the request
 * line before passing the call on. It then logs either a failure line, before rethrowing the
 * IOException, or the response line with the elapsed milliseconds. The level is volatile and read
 * once per call, so setLevel from another thread affects later calls and never splits one call
 * across two formats.
 */
package com.sytevex.gc.net.logging;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each call through the Logger: BASIC the request and status lines, HEADERS adds the headers,
 * BODY adds the bodies. NONE logs nothing.
 */
public class LoggingInterceptor extends BaseInterceptor {

    private final Logger logger;
    private volatile LogLevel level = LogLevel.NONE;

    public LoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    public LoggingInterceptor setLevel(LogLevel level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogLevel level = this.level;
        if (level == LogLevel.NONE) {
            return chain.proceed(request);
        }
        logger.log("--> " + request.method() + " " + request.url());
        if (level != LogLevel.BASIC) {
            logHeaders(request.headers());
            RequestBody body = request.body();
            if (level == LogLevel.BODY && body != null) {
                // The request body is written into a separate buffer and decoded as UTF-8 for the
                // log.
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                logger.log(buffer.readUtf8());
            }
        }
        // Timing starts only after the request has been logged, so logging is not counted in the
        // elapsed time.
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log("<-- HTTP FAILED: " + e);
            throw e;
        }
        // Integer division truncates: 2,500,000 ns is logged as 2ms.
        long tookMs = (System.nanoTime() - start) / 1000000;
        // response.request() is the request that was actually answered, which can differ from the
        // one sent, for example after a redirect.
        logger.log("<-- " + response.code() + " " + response.request().url() + " (" + tookMs + "ms)");
        if (level != LogLevel.BASIC) {
            logHeaders(response.headers());
            if (level == LogLevel.BODY && response.body() != null) {
                // peekBody copies up to Long.MAX_VALUE bytes without consuming the body, so the
                // caller can still read the response.
                logger.log(response.peekBody(Long.MAX_VALUE).string());
            }
        }
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            // One line per header in order; a repeated header name gives repeated lines.
            logger.log(headers.name(i) + ": " + headers.value(i));
        }
    }
}
