/*
 * Adds the video composition operation and the audio mix player, each with its accessor class, to
 * the one map shared with ly.img.android.events.
 */
package ly.img.android.pesdk.backend.video_core.events;

import java.util.HashMap;

import ly.img.android.pesdk.backend.decoder.sound.$AudioSourceMixPlayer_EventAccessor;
import ly.img.android.pesdk.backend.decoder.sound.AudioSourceMixPlayer;
import ly.img.android.pesdk.backend.operator.rox.$RoxVideoCompositionOperation_EventAccessor;
import ly.img.android.pesdk.backend.operator.rox.RoxVideoCompositionOperation;

public final class $EventAccessorMap {
    public static final HashMap<Class<?>, Class<?>> classAccessorsMap = ly.img.android.events.$EventAccessorMap.classAccessorsMap;

    static {
        // These puts run only when this class is initialized, so a lookup in the shared map before
        // then misses both entries.
        classAccessorsMap.put(RoxVideoCompositionOperation.class, $RoxVideoCompositionOperation_EventAccessor.class);
        classAccessorsMap.put(AudioSourceMixPlayer.class, $AudioSourceMixPlayer_EventAccessor.class);
    }
}
