package com.sytevex.gc.net;

public interface ResponseListener<T> {

    /**
     * Do something when load success and response has no business error.
     */
    void onSuccess(T response);

    /**
     * Load fail because network is not available.
     */
    void onNetworkError(String msg);

    /**
     * Do something when load success and response has business error.
     */
    void onBusinessError(int errno, String msg);

    /**
     * Load fail because server exception.
     */
    void onServerError(String msg);
}
