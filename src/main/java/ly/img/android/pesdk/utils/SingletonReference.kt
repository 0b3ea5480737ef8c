package ly.img.android.pesdk.utils

import kotlin.reflect.KProperty

/**
 * Holds one instance made by [create] on first use. An instance for which [isInvalid] holds is
 * destroyed and made again.
 */
class SingletonReference<T>(
    private val isInvalid: ((T) -> Boolean)? = null,
    private val destroy: ((T) -> Unit)? = null,
    private val create: () -> T
) {
    /**
     * Tracked apart from instance, so a null created value still counts as created.
     */
    private var isSet = false
    private var instance: T? = null

    @Suppress("UNCHECKED_CAST")
    val value: T
        get() = synchronized(this) {
            // An invalid instance is destroyed, with destroy called, and made again within this
            // same read.
            if (isSet && isInvalid?.invoke(instance as T) == true) forceDestroy()
            if (!isSet) {
                // create runs under the lock, so concurrent readers wait and get the same
                // instance.
                instance = create()
                isSet = true
            }
            instance as T
        }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    /** Drops the instance, if any, calling [destroy] on it when [callDestroy] is true. */
    fun forceDestroy(callDestroy: Boolean = true) = destroy { if (callDestroy) destroy?.invoke(it) }

    /** Drops the instance, if any, and passes it to [block]. */
    @Suppress("UNCHECKED_CAST")
    fun destroy(block: (T) -> Unit) {
        val old = synchronized(this) {
            if (!isSet) return
            isSet = false
            instance.also { instance = null }
        }
        // block runs outside the lock, so it may read value again without deadlocking.
        block(old as T)
    }
}
