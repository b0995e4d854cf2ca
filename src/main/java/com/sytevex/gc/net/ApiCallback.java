/*
 * Maps Retrofit's callback outcomes onto the four ResponseListener cases. An HTTP 200 whose body
 * status is also 200 means success, and any other body status means a business error.
 */
package com.sytevex.gc.net;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ApiCallback<T extends BaseCallResponse> implements ResponseListener<T>, Callback<T> {

    /**
     * Load request fail: 1.Connection error,timeout,host not found or other I/O error; 2.Runtime
     * Exception.
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // SocketTimeoutException is itself an IOException, so it must be tested first to get the
        // timeout message.
        if (t instanceof SocketTimeoutException) {
            onNetworkError("网络异常，请求超时");
        } else if (t instanceof IOException) {
            onNetworkError("网络异常，连接失败");
        } else if (t instanceof RuntimeException) {
            onServerError("服务器异常");
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.code() == 200) {
            int errno = response.body().getStatus();
            if (errno == 200) {
                onSuccess(response.body());
            } else {
                onBusinessError(errno, response.body().getMsg());
            }
        } else {
            // Non-200 HTTP codes are routed through onFailure as a RuntimeException, so they end
            // in onServerError.
            onFailure(call, new RuntimeException("response error,detail = " + response.raw().toString()));
        }
    }
}
