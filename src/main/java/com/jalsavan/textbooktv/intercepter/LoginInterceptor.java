/*
 * ARouter interceptor that lets a route through unless its extra equals 1; then it asks a user
 * manager, found by reflection, whether someone is logged in, and if not it opens /app/login and
 * interrupts the original navigation.
 */
package com.jalsavan.textbooktv.intercepter;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belnevia.base.utils.ToastUtil;

@Interceptor(priority = 1)
public class LoginInterceptor implements IInterceptor {

    private static final String TAG = "LoginInterceptor";
    private Context mContext;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // The route's extra is unboxed here; 1 marks a route that requires login, any other value
        // passes straight through.
        int loginState = (int) postcard.getExtra();
        if (loginState == 1) {
            boolean isLogin = false;
            try {
                // Looked up by name at run time; any failure, from a missing class to a throwing
                // method, shows a long toast and leaves isLogin false, which sends the user to
                // login.
                Class<?> clazz = Class.forName("com.belnevia.user.UserManager");
                Object instanceObj = clazz.getMethod("getInstance").invoke(null);
                isLogin = (boolean) clazz.getMethod("isLogin").invoke(instanceObj);
            } catch (Throwable e) {
                ToastUtil.showLongToast(e.getMessage());
            }
            if (isLogin) {
                callback.onContinue(postcard);
            } else {
                ARouter.getInstance().build("/app/login").navigation();
                // A null cause is passed to onInterrupt, so the interrupted navigation gets no
                // exception.
                callback.onInterrupt(null);
            }
        } else {
            callback.onContinue(postcard);
        }

    }

    @Override
    public void init(Context context) {
        mContext = context;
        Log.i(TAG, "LoginInterceptor 初始化");
    }
}
