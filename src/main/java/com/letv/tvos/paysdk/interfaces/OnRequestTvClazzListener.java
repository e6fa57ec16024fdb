/*
 * Reports whether a TV class request succeeded, with a return code on failure.
 */
package com.letv.tvos.paysdk.interfaces;

public interface OnRequestTvClazzListener {
    public void onResponseTvClazzSuccess();

    public void onResponseTvClazzFailure(int retCode);
}
