/*
 * Stand-in for letv.util.SoundEffectUtil, the system sound effects of the Letv TV firmware. It holds
 * the effect ids loaded by init and records each effect played; an id that was not loaded, or any id
 * after release, plays nothing.
 */
package letv.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SoundEffectUtil {

    private static SoundEffectUtil sInstance;

    private final List<Integer> loaded = new ArrayList<>();
    /** The effects played, in order. */
    public final List<Integer> played = new ArrayList<>();

    public static synchronized SoundEffectUtil get(Context context) {
        if (sInstance == null) {
            sInstance = new SoundEffectUtil();
        }
        return sInstance;
    }

    public void init(int[] soundIds) {
        for (int id : soundIds) {
            loaded.add(id);
        }
    }

    public void playSoundEffect(Context context, int soundId) {
        if (loaded.contains(soundId)) {
            played.add(soundId);
        }
    }

    public void release() {
        loaded.clear();
    }
}
