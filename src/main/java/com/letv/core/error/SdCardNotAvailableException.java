/*
 * A BaseException subtype with the same four constructors, so callers can catch this condition
 * separately from other BaseException types.
 */
package com.letv.core.error;

public class SdCardNotAvailableException extends BaseException {
    /**
     * Holds the same serialVersionUID value as SdCardFullException.
     */
    private static final long serialVersionUID = -2743718059057235893L;

    public SdCardNotAvailableException() {
    }

    public SdCardNotAvailableException(String description, Throwable th) {
        super(description, th);
    }

    public SdCardNotAvailableException(Throwable th) {
        super(th);
    }

    public SdCardNotAvailableException(String description) {
        super(description);
    }
}
