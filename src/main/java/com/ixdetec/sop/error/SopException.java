/*
 * Checked exception for SDK failures, with or without a message; errorCode starts at HTTP 500.
 */
package com.ixdetec.sop.error;

import java.net.HttpURLConnection;

public class SopException extends Exception {

    private Integer errorCode = HttpURLConnection.HTTP_INTERNAL_ERROR;

    public SopException() {
    }

    public SopException(String message) {
        super(message);
    }

}
