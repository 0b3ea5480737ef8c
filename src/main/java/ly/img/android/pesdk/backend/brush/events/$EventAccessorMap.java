/*
 * Shares the one map object of ly.img.android.events.$EventAccessorMap under this package.
 */
package ly.img.android.pesdk.backend.brush.events;

import java.util.HashMap;

public final class $EventAccessorMap {
    public static final HashMap<Class<?>, Class<?>> classAccessorsMap = ly.img.android.events.$EventAccessorMap.classAccessorsMap;
}
