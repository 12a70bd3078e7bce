/* Stand-in for xUtils 2 (com.lidroid.xutils), which is not served by Maven: downloads are done with OkHttp. */
package com.lidroid.xutils.exception;

/**
 * A failed HTTP request: exceptionCode is the HTTP status, or 0 for an I/O failure.
 */
public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.exceptionCode = 0;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
