/*
 * Data holder whose device list is filled when DeviceConfigLoader parses the configuration JSON.
 */
package com.letv.core.bean;

import java.util.List;

public class DeviceConfigBean {
    private List<DeviceInfo> devices;

    public DeviceConfigBean() {
    }

    public List<DeviceInfo> getDevices() {
        return this.devices;
    }
}
