/*
 * Reads the bundled DeviceConfig.json asset, parses it into DeviceInfo entries and answers lookups
 * by device type. The first getDeviceInfo call builds the lazy singleton, and its constructor
 * loads the whole file and fills the static list and name map. findDevice then matches a name
 * against that map and falls back to the "other" entry. All state is static, so every caller
 * shares it.
 */
package com.letv.core.config;

import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.letv.core.bean.DeviceConfigBean;
import com.letv.core.bean.DeviceInfo;
import com.letv.core.log.Logger;
import com.letv.core.utils.ApplicationUtils;
import com.letv.app.util.IoUtil;
import com.letv.core.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DeviceConfigLoader {
    private static DeviceConfigLoader instance = null;
    private static List<DeviceInfo> devices = new ArrayList();
    /**
     * Keyed by each entry's device type exactly as read from the JSON, and a later entry with the
     * same type replaces an earlier one. Lookups lowercase the name but keys are stored as given,
     * so only lowercase types can match.
     */
    private static Map<String, DeviceInfo> devicesByName = new HashMap();
    /**
     * Stays null when neither the name nor "other" is in the map, so in that case the lookup runs
     * again on the next call.
     */
    private static DeviceInfo currentDevice = null;

    private DeviceConfigLoader() {
        loadConfig();
    }

    public static DeviceInfo getDeviceInfo(String deviceName) {
        return getInstance().findDevice(deviceName);
    }

    /**
     * Double-checked lazy creation. The constructor runs loadConfig, so the first caller pays for
     * reading and parsing the asset.
     */
    private static DeviceConfigLoader getInstance() {
        if (instance == null) {
            synchronized (DeviceConfigLoader.class) {
                if (instance == null) {
                    instance = new DeviceConfigLoader();
                }
            }
        }
        return instance;
    }

    // Resolves once and caches; unknown or blank names fall back to the "other" entry.
    private DeviceInfo findDevice(String modelName) {
        if (currentDevice != null) {
            return currentDevice;
        }
        if (StringUtils.isBlank(modelName)) {
            currentDevice = devicesByName.get("other");
        } else {
            // Lowercases with the default locale before the lookup, so "X60" is looked up as
            // "x60".
            modelName = modelName.toLowerCase(Locale.getDefault());
            currentDevice = devicesByName.get(modelName);
            if (currentDevice == null) {
                currentDevice = devicesByName.get("other");
            }
        }
        return currentDevice;
    }

    /**
     * Copies the asset into memory one byte at a time, decodes it with the platform default
     * charset, then parses it and indexes each device by its type.
     */
    public void loadConfig() {
        String json = null;
        InputStream in = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        AssetManager assetManager = ApplicationUtils.getApplication().getAssets();
        try {
            in = assetManager.open("DeviceConfig.json");
            int b;
            byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                b = in.read();
                if (b == -1) {
                    break;
                }
                byteArrayOutputStream.write(b);
            }
            json = byteArrayOutputStream.toString();
            byteArrayOutputStream.close();
            in.close();
        } catch (IOException e) {
            // A read failure is only logged. The assignment to json comes after the loop, so json
            // stays null and still reaches the parser below.
            ThrowableExtension.printStackTrace(e);
        } finally {
            // These closes cover the exception path, where the explicit closes in the try were
            // skipped.
            IoUtil.closeQuietly(byteArrayOutputStream);
            IoUtil.closeQuietly(in);
        }
        devices = JSON.parseObject(json, DeviceConfigBean.class).getDevices();
        for (DeviceInfo deviceInfo : devices) {
            Logger.debug("DeviceConfig", "Devices info: " + deviceInfo);
            devicesByName.put(deviceInfo.getDeviceType(), deviceInfo);
        }
    }
}
