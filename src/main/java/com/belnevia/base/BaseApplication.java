package com.belnevia.base;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belnevia.base.utils.C;

/**
 * 应用基类：初始化全局Context和路由，再交给子类初始化
 */
public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        C.init(this);
        ARouter.init(this);
        init();
    }

    protected abstract void init();
}
