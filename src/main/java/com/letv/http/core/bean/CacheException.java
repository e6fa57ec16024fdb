/*
 * An IOException that carries a numeric status code alongside its message.
 */
package com.letv.http.core.bean;

import java.io.IOException;

public final class CacheException extends IOException
{
    public int statusCode;

    public CacheException(int statusCode, String message)
    {
        super(message);
        this.statusCode = statusCode;
    }
}
