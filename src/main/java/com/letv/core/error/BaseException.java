/*
 * Base checked exception for the core layer that keeps an optional description beside the standard
 * message.
 */
package com.letv.core.error;

public class BaseException extends Exception {
    private static final long serialVersionUID = -5514287093051368522L;
    /**
     * Only the description-only constructor and setDescription fill this. The other constructors
     * leave it null even when they pass a message to the superclass.
     */
    String description = null;

    public BaseException() {
    }

    public BaseException(String description, Throwable th) {
        super(description, th);
    }

    public BaseException(Throwable th) {
        super(th);
    }

    public BaseException(String description) {
        super(description);
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    protected void setDescription(String description) {
        this.description = description;
    }
}
