package ly.img.android.pesdk.backend.model.chunk

/** A pooled object that [RecyclerMark] recycles through its chain link [alsoRecyclable]. */
interface Recyclable {
    /**
     * The next object in the chain; null ends it.
     */
    var alsoRecyclable: Recyclable?

    /** Gives this object back to its pool. */
    fun recycle()
}
