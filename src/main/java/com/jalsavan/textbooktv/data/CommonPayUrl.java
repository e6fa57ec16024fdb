/*
 * Holds one h5payUrl string behind a plain getter and setter.
 */
package com.jalsavan.textbooktv.data;

public class CommonPayUrl {

    private String h5payUrl;

    public String getH5payUrl() {
        return h5payUrl;
    }

    public void setH5payUrl(String h5payUrl) {
        this.h5payUrl = h5payUrl;
    }
}
