/*
 * Paged response bean carrying six paging numbers, the page's items of type T, and a url string.
 * isDataValid treats the response as usable only when all six numbers are present, and toString
 * lists every field for logging.
 */
package com.letv.core.http.simple;

import com.alibaba.fastjson.annotation.JSONField;
import com.letv.coresdk.http.bean.LetvBaseBean;

import java.util.List;

public class PageCommonResponse<T> extends LetvBaseBean<T> {

    private static final long serialVersionUID = -5664131683751366656L;

    private Integer pageSize;
    private Integer pageCount;
    private Integer currentPage;
    private Integer count;
    private Integer previousPage;
    private Integer nextPage;
    /**
     * The items of the current page; never checked by isDataValid, so it may be null even when
     * that returns true.
     */
    private List<T> items;
    private String url;

    public Integer getCount() {
        return count;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public List<T> getItems() {
        return items;
    }

    public Integer getNextPage() {
        return nextPage;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public Integer getPreviousPage() {
        return previousPage;
    }

    public String getUrl() {
        return url;
    }

    /**
     * JSONField with serialize=false stops fastjson from writing this getter out as a "dataValid"
     * property.
     */
    @Override
    @JSONField(serialize = false)
    public boolean isDataValid() {
        // Example: a response with every number set but items null is still valid, while one
        // missing only nextPage is not.
        return pageSize != null && pageCount != null && currentPage != null && count != null && previousPage != null && nextPage != null;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setNextPage(Integer nextPage) {
        this.nextPage = nextPage;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setPreviousPage(Integer previousPage) {
        this.previousPage = previousPage;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Items are printed through List.toString, so each element's own toString appears in the
        // output.
        return "PageCommonResponse [pageSize=" + pageSize + ", pageCount=" + pageCount + ", currentPage=" + currentPage + ", count=" + count + ", previousPage=" + previousPage + ", nextPage=" + nextPage
               + ", items=" + items + ", url=" + url + "]";
    }

}
