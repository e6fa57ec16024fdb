/*
 * Unchecked exception carrying the server's result code alongside its message.
 */
package com.belnevia.network.exception;

/**
 * 服务器返回的错误
 */
public class ServerException extends RuntimeException {

    private final int code;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
