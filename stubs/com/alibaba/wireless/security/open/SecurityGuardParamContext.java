/*
 * Stand-in for Alibaba SecurityGuard's SecurityGuardParamContext: what a signature request carries.
 */
package com.alibaba.wireless.security.open;

import java.util.Map;

public class SecurityGuardParamContext {
    public String appKey;
    public int requestType;
    public Map<String, String> paramMap;
}
