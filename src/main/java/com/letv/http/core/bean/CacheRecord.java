/*
 * Plain holder for one cached response: its URL, validators, status, retry count, parsed result
 * and where it came from.
 */
package com.letv.http.core.bean;

public final class CacheRecord
{
    public static enum SourceType
    {
        NETWORK, NETWORK_SD_CACHE, SD_CACHE, UNDIFINE;
    }

    public String contentType;
    public String etag;
    public String lastModified;
    public BaseResult result;
    public int resultCode;
    public int retryCount;
    public int sequence;
    public SourceType source = SourceType.UNDIFINE;
    public String url;
}
