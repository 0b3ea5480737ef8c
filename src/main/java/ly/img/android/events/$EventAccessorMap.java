package ly.img.android.events;

import java.util.HashMap;

/**
 * Listener class to its event accessor class; the one map every module map shares.
 */
public final class $EventAccessorMap {
    /**
     * Lookups need the exact class as key; superclasses are not matched here.
     */
    public static final HashMap<Class<?>, Class<?>> classAccessorsMap = new HashMap<>();
}
