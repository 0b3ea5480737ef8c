package ly.img.android.pesdk.backend.model

import java.util.IdentityHashMap
import ly.img.android.pesdk.backend.model.chunk.Releasable

/**
 * Wraps the elements of the live list [source] with [wrap], made on first use and kept per element
 * until [releaseWrapperCache].
 */
class DelegateWrapperList<S, W>(private val source: List<S>, private val wrap: (S) -> W?) {
    /**
     * Identity keys, so equal but distinct elements each get their own wrapper.
     */
    private val cache = IdentityHashMap<S, W?>()

    /** The wrapper of the element at [index], or null past the ends or when [wrap] gives none. */
    fun getOrNull(index: Int): W? = synchronized(cache) {
        val element = source.getOrNull(index) ?: return null
        // A null from wrap is cached too, so wrap runs once per element.
        if (cache.containsKey(element)) cache[element] else wrap(element).also { cache[element] = it }
    }

    /** Drops every wrapper, releasing those that are [Releasable]. */
    fun releaseWrapperCache() = synchronized(cache) {
        cache.values.forEach { (it as? Releasable)?.release() }
        cache.clear()
    }
}
