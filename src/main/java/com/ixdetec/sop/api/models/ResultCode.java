/*
 * Gathers the server status codes as Integer constants, with 0 meaning success.
 */
package com.ixdetec.sop.api.models;

/**
 * 状态码
 *
 */
public final class ResultCode {

    /**
     * 成功
     */
    public static final Integer CODE_OK = 0;

    /**
     * These are boxed Integers outside the small cached range, so compare them with equals, not
     * ==; two separately boxed 10001 values need not be the same object.
     */
    public static final Integer CODE_ERROR_10001 = 10001;

    public static final Integer CODE_ERROR_20001 = 20001;

    public static final Integer CODE_ERROR_30001 = 30001;

    public static final Integer CODE_ERROR_40001 = 40001;

    /**
     * Invalid or expired access_token: the request is sent again with a new token.
     */
    public static final Integer INVALID_TOKEN = CODE_ERROR_40001;

    /**
     * 服务器错误
     */
    public static final Integer CODE_SERVER_ERROR = 500;
}
