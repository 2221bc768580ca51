/*
 * Holds one decoded server response: a status code, a message, and either a single data item or a
 * list of items of the same type T.
 */
package com.ixdetec.sop.api.models;

import java.io.Serializable;
import java.util.List;

/**
 * 接口返回数据
 *
 */
public class ApiResult<T> implements Serializable {

    /**
     * 状态码
     */
    private Integer code;

    /**
     * 提示消息
     */
    private String message;

    /**
     * 数据内容
     */
    private T data;

    /**
     * 数据列表
     */
    private List<T> list;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        // A null message is returned as an empty string, so callers can use it without a null
        // check, while getCode, getData and getList return null as stored.
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
