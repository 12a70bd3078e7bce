/* Stand-in for xUtils 2 (com.lidroid.xutils), which is not served by Maven: downloads are done with OkHttp. */
package com.lidroid.xutils.exception;

/**
 * A failed HTTP request.
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
