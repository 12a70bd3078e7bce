/* Stand-in for xUtils 2 (com.lidroid.xutils), which is not served by Maven: downloads are done with OkHttp. */
package com.lidroid.xutils.http;

/**
 * The outcome of a successful request: the HTTP status and the result (for a download, the File).
 */
public final class ResponseInfo<T> {

    public final int statusCode;
    public final T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
