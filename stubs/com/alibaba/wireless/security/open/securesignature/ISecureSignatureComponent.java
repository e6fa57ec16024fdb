/*
 * Stand-in for Alibaba SecurityGuard's secure signature component.
 */
package com.alibaba.wireless.security.open.securesignature;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;

public interface ISecureSignatureComponent {

    /** Signs paramMap's "INPUT" under the secret of the context's appKey. */
    String signRequest(SecurityGuardParamContext context, String authCode) throws SecException;
}
