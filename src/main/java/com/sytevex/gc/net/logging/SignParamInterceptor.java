/*
 * Rewrites every outgoing request as a form-encoded POST whose body is the old body plus a version
 * parameter from DisplayMetricsProvider, then logs the result and passes it on. It relies on
 * bodyToString to turn both bodies into text before joining them.
 */
package com.sytevex.gc.net.logging;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import android.content.Context;
import android.util.Log;

import com.alsabex.base.util.DisplayMetricsProvider;

import java.io.IOException;

public class SignParamInterceptor extends BaseInterceptor {
    private Context context;

    public SignParamInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        //使用FormBody.Builder()增加自己需要添加的参数
        FormBody signParams = new FormBody.Builder()
                .add("version", DisplayMetricsProvider.getVersionName(context))
                .build();
        String oldParams = bodyToString(request.body());
        // For example, an old body a=1 becomes a=1&version=V, while an empty or absent body yields
        // only version=V with no leading ampersand.
        String newParams = oldParams + (oldParams.length() > 0 ? "&" : "") + bodyToString(signParams);
        request = requestBuilder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), newParams)).build();
        Log.i("SignParamInterceptor", request.url().toString() + "========>" + bodyToString(request.body()));
        return chain.proceed(request);
    }

    public String bodyToString(final RequestBody request) {
        try {
            final okio.Buffer buffer = new okio.Buffer();
            // A missing body, as on a GET, is treated as empty text rather than an error.
            if (request != null)
                request.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }
}
