/*
 * Carries a single int refresh value that is 0 unless given to the constructor; it is Serializable
 * for Java serialization, and getRefresh and isRefresh both return that same int.
 */
package ellafen.com.finedadtv.bean;

import java.io.Serializable;

/**
 * 通过这个类可以知道跳转页面是否需要刷新
 */

public class RefreshBean implements Serializable {

    private int refresh = 0 ;

    public RefreshBean(){

    }
    public RefreshBean(int refresh){
        this.refresh = refresh;
    }

    public int getRefresh() {
        return refresh;
    }

    public int isRefresh() {
        return refresh;
    }
}
