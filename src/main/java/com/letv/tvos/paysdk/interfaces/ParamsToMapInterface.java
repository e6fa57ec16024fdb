/*
 * Contract for request models that gather string key-value parameters in a map they create
 * themselves.
 */
package com.letv.tvos.paysdk.interfaces;

import java.util.Map;

public interface ParamsToMapInterface {
    public void createParamsMap();

    public void addParamsToMap(String key, String value);

    public Map<String, String> getParamsMap();
}
