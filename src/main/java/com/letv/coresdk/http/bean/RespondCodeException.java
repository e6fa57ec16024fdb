/*
 * An IOException that also carries the server's numeric response code, so callers catching I/O
 * failures can read it back.
 */
package com.letv.coresdk.http.bean;

import java.io.IOException;

/**
 * 服务器返回的错误码。<br/>
 */
public class RespondCodeException extends IOException {

    private static final long serialVersionUID = -1892031200285476498L;

    private int respondCode;

    public RespondCodeException(int respondCode, String message) {
        super(message);
        this.respondCode = respondCode;
    }

    public int getRespondCode() {
        return respondCode;
    }

}
