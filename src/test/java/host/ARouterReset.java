package host;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.bumptech.glide.Glide;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Each Robolectric test starts the app anew (a new Application whose onCreate calls ARouter.init),
 * but the libraries' singletons live on in the test JVM. Before each test this forgets ARouter's
 * route tables and init flags and Glide's instance, as a fresh process on a device would.
 */
public class ARouterReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            setFalse("com.alibaba.android.arouter.launcher.ARouter", "hasInit");
            setFalse("com.alibaba.android.arouter.launcher._ARouter", "hasInit");
            setFalse("com.alibaba.android.arouter.core.InterceptorServiceImpl", "interceptorHasInit");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        LogisticsCenter.suspend();
        Glide.tearDown();
    }

    private static void setFalse(String className, String fieldName) throws ReflectiveOperationException {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.setBoolean(null, false);
    }
}
