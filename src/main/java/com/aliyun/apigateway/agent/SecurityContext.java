/*
 * Serializable string-keyed property bag whose named getters read the keys "kp", "appKey" and
 * "uuid" from the same map used by getProperty and setProperty. putAll merges into the current
 * map, while setContextMap replaces it, so later reads and writes go to the new map.
 */
package com.aliyun.apigateway.agent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SecurityContext implements Serializable {

    private static final long serialVersionUID = 1L;
    
    /**
     * kp参数名称
     */
    public final static String kp = "kp";
    
    /**
     * App Key参数名称
     */
    public final static String appKey = "appKey";
    
    /**
     * uuid参数名称
     */
    public final static String uuid = "uuid";
    
    private Map<String, String> contextMap = new HashMap<String, String>();
    
    public String getKp() {
        return contextMap.get(kp);
    }
    
    public String getAppKey() {
        return contextMap.get(appKey);
    }
    
    public String getUUID() {
        return contextMap.get(uuid);
    }    
    
    public String getProperty(String name) {
        return contextMap.get(name);
    }
    
    public void setProperty(String name, String value) {
        contextMap.put(name, value);
    }
    
    public void putAll(Map<String, String> properties) {
        contextMap.putAll(properties);
    }
    
    /**
     * Returns the field itself, not a copy, so changes made through it show up in every getter.
     */
    public Map<String, String> getContextMap() {
        return contextMap;
    }

    public void setContextMap(Map<String, String> contextMap) {
        this.contextMap = contextMap;
    }

}
