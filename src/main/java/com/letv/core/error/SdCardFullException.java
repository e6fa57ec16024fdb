/*
 * A BaseException subtype with the same four constructors, so callers can catch this condition
 * apart from other BaseExceptions.
 */
package com.letv.core.error;

public class SdCardFullException extends BaseException {
    private static final long serialVersionUID = -2743718059057235893L;

    public SdCardFullException() {
    }

    public SdCardFullException(String description, Throwable th) {
        super(description, th);
    }

    public SdCardFullException(Throwable th) {
        super(th);
    }

    public SdCardFullException(String description) {
        super(description);
    }
}
