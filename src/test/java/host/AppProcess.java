package host;

import android.provider.Settings;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.bumptech.glide.Glide;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Each Robolectric test starts the app anew (a new Application whose onCreate runs
 * BelneViaApplication's init), as a new process would on a device. Before each test this
 * - forgets what the libraries the start sets up keep in statics of the test JVM: ARouter's route
 *   tables and init flags, Glide's instance, the Letv SDK's config, the app's open study database,
 *   EventBus's default bus (with the screens of earlier tests registered on it) and ButterKnife's click
 *   debouncing (a click re-enables it from the main looper, which a test may not run), and the TV's
 *   3D answer that the Letv core library keeps (LetvManagerUtil);
 * - gives android.media.MediaPlayer the device's decoder of the media it is given (MediaDecoder);
 * - gives the TV its ANDROID_ID, which every device has (the app sends it as its device id).
 */
public class AppProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        // Each field is reset by name through reflection, so a renamed or removed class or field
        // fails every test's setup here rather than leaving the earlier test's value in place.
        try {
            set("com.alibaba.android.arouter.launcher.ARouter", "hasInit", false);
            set("com.alibaba.android.arouter.launcher._ARouter", "hasInit", false);
            set("com.alibaba.android.arouter.core.InterceptorServiceImpl", "interceptorHasInit", false);
            set("com.letv.tvos.intermodal.config.SdkConfig", "instance", null);
            set("com.jalsavan.textbooktv.database.BooksDbHelper", "sInstance", null);
            set("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
            set("butterknife.internal.DebouncingOnClickListener", "enabled", true);
            set("com.letv.core.utils.LetvManagerUtil", "mDimension", null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // ANDROID_ID gets a fixed value, so every test sends the same device id.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5d1f0c2a9b7e4830");
        // This empties ARouter's route, group, provider and interceptor tables, which live in
        // statics. With the flags above cleared, the next start fills them again from scratch.
        LogisticsCenter.suspend();
        // This drops Glide's instance, so the new Application builds its own.
        Glide.tearDown();
        MediaDecoder.install();
    }

    /**
     * This writes the static field fieldName of className whatever its access. It works only for
     * static fields, since the target object is null.
     */
    private static void set(String className, String fieldName, Object value) throws ReflectiveOperationException {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, value);
    }
}
