/*
 * Stand-in for Alibaba SecurityGuard's static data encryption component.
 */
package com.alibaba.wireless.security.open.staticdataencrypt;

import com.alibaba.wireless.security.open.SecException;

public interface IStaticDataEncryptComponent {

    String staticSafeEncrypt(int mode, String key, String data, String authCode) throws SecException;

    String staticSafeDecrypt(int mode, String key, String data, String authCode) throws SecException;
}
