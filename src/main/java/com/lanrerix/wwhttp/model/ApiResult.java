package com.lanrerix.wwhttp.model;

/**
 * One server reply: {ec, em, data}.
 */
public class ApiResult<T> {

    private int code;
    private String msg;
    private T data;

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public boolean isOk() {
        return code == 0;
    }
}
