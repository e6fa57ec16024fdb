/*
 * Base view for a player page: the constructor adds a SurfaceView that fills the layout and is
 * centred in it. Subclasses implement setPlayDataSource and then startPlayback against that
 * surface, reporting to the PlayerCallback set here.
 */
package cn.braletor.paysdk.player;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 播放页面: 画面 View 与播放状态回调
 */
public abstract class BasePlayerPage extends RelativeLayout {
    protected final SurfaceView surfaceView;
    /**
     * May be null; subclasses check it before every call.
     */
    protected PlayerCallback callback;

    public BasePlayerPage(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        addView(surfaceView, params);
    }

    public View getVideoView() {
        return surfaceView;
    }

    public void setPlayerCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * 准备好后开始播放
     */
    public abstract void startPlayback();

    /**
     * 设置播放地址并准备, 准备好后回调 isprepared; startTime 为开始位置(毫秒)
     */
    public abstract void setPlayDataSource(String url, long startTime);
}
