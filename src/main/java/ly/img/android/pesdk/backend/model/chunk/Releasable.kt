package ly.img.android.pesdk.backend.model.chunk

/**
 * Unlike Recyclable, release frees the held resources instead of pooling the object.
 */
interface Releasable {
    /** Frees the held resources. */
    fun release()
}
