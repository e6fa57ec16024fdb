/*
 * Callback that receives a list of video parameter beans.
 */
package cn.braletor.paysdk.Listener;

import cn.braletor.paysdk.base.bean.VideoPrameterBean;

import java.util.List;

public interface CIBNGetStreamListener {
    void getStreams(List<VideoPrameterBean> list);
}
