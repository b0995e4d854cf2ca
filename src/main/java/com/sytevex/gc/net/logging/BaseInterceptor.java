/*
 * Empty abstract base for the app's OkHttp interceptors; it adds no behaviour.
 */
package com.sytevex.gc.net.logging;

import okhttp3.Interceptor;

public abstract class BaseInterceptor implements Interceptor {

}
