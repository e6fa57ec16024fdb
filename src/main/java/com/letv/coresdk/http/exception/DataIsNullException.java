/*
 * Checked exception that stores only a message; its printStackTrace override sends that message to
 * HttpLog.logError instead of printing a stack trace.
 */
package com.letv.coresdk.http.exception;

import com.letv.coresdk.http.HttpLog;

public class DataIsNullException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String logmsg;

    public DataIsNullException(String msg) {
        this.logmsg = msg;
    }

    @Override
    public void printStackTrace() {
        HttpLog.logError(this.logmsg);
    }

}
