package com.letv.coresdk.http.bean;

/**
 * 返回数据的包装类。<br/>
 */
@SuppressWarnings("rawtypes")
public class LetvDataHull {

    /**
     * A new hull's source is UNDIFINE until whoever fills it sets one, so check for it before
     * relying on where the data came from.
     */
    public static enum DataSource {
        /** 网络数据 */
        NETWORK,
        /** 网络数据 + 缓存数据 */
        NETWORK_SD_CACHE,
        /** 本地缓存数据 */
        SD_CACHE,
        /** 数据来源未定义。只有new后才会出现该类型 */
        UNDIFINE;
    }

    /** 需要返回的数据对象 */
    public LetvBaseBean data;
    /** 数据对应的页数 */
    public int pageIndex;
    /** 数据对应的结果码 */
    public int resultCode;
    /** 数据的来源：网络或者缓存。 */
    public DataSource source = DataSource.UNDIFINE;
    /** 数据对应的url地址 */
    public String url;
    /** 数据对应的缓存key，非全量url */
    public String cacheKey;
    /** 服务器返回的etag */
    public String eTag;
    /** 服务器返回的最后修改时间 */
    public String lastModified;
    /** 当前已经重试的次数 */
    public int retryCount;

}
