package com.quadatec.accountauthsdk.transport;

import com.letv.net.request.RequestParams;

// Base parameter set for account auth requests.
public class AuthParams extends RequestParams {
}
