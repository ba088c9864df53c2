// Stand-in for xUtils 2.x HttpException (not served here).
package com.lidroid.xutils.exception;

/**
 * xUtils also offers message-only and no-argument constructors.
 */
public class HttpException extends Exception {
    private int exceptionCode;

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
