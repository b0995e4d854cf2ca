package com.sytevex.gc.net;

/**
 * Every reply of the API server: status 200 is success, any other is a business error told by
 * msg.
 */
public class BaseCallResponse<T> {

    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
