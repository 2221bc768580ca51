/*
 * Generic envelope that pairs a status code and message with a payload whose type the caller picks
 * through T.
 */
package com.fenlatro.patient.model;

/**
 * 服务器返回的统一结构: {"error_code":0,"error_msg":"...","response_params":...}
 * error_code 为 0 表示成功。
 */
public class RespEntity<T> {
    /**
     * An int with no initializer, so if nothing sets it the value is 0, which counts as success.
     */
    private int error_code;
    private String error_msg;
    private T response_params;

    public RespEntity() {
    }

    /**
     * Leaves response_params null; only the code and message are set.
     */
    public RespEntity(int error_code, String error_msg) {
        this.error_code = error_code;
        this.error_msg = error_msg;
    }

    public int getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public T getResponse_params() {
        return response_params;
    }
}
