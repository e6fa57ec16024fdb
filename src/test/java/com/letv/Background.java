package com.letv;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

/** Waits for work on background threads whose results are posted to the (paused) main looper. */
public final class Background {

    /** Runs the main looper until the condition holds, for at most about tries * 10 ms. */
    public static void await(Callable<Boolean> condition, int tries) throws Exception {
        for (int i = 0; i < tries && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        shadowOf(getMainLooper()).idle();
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        await(condition, 500);
    }
}
