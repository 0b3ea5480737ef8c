package ly.img.android.pesdk.backend.model.chunk

/** The head of a chain of [Recyclable]s; [recycle] recycles the whole chain. */
class RecyclerMark private constructor() : Recyclable {
    override var alsoRecyclable: Recyclable? = null

    /** The tail of the chain: append with `last.alsoRecyclable = x; last = x`. */
    var last: Recyclable = this

    override fun recycle() {
        // Each link is cut before its item is recycled, so a reused item starts unchained.
        var next = alsoRecyclable
        while (next != null) {
            val item: Recyclable = next
            next = item.alsoRecyclable
            item.alsoRecyclable = null
            item.recycle()
        }
        alsoRecyclable = null
        // Resetting last lets the reused mark start as an empty chain.
        last = this
        synchronized(pool) { pool.add(this) }
    }

    companion object {
        private val pool = ArrayDeque<RecyclerMark>()

        @JvmStatic
        fun obtain(): RecyclerMark = synchronized(pool) { pool.removeLastOrNull() } ?: RecyclerMark()
    }
}
