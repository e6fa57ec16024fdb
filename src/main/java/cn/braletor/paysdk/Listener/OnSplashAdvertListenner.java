/*
 * Receives the splash ads, possibly as a null list, or an error code.
 */
package cn.braletor.paysdk.Listener;

import cn.braletor.paysdk.base.bean.AdInfoBean;

import java.util.List;

public interface OnSplashAdvertListenner {
    void onAdSuccess(List<AdInfoBean> list);

    void onAdFailed(int errorCode);
}
