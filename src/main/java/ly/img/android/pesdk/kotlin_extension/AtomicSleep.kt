package ly.img.android.pesdk.kotlin_extension

/** A thread-safe awake flag. Setting it to true wakes the threads that wait on this object. */
class AtomicSleep(initial: Boolean) {
    @Volatile
    var isAwake = initial
        private set

    fun set(value: Boolean) = synchronized(this) {
        isAwake = value
        // Only true wakes waiters, who must wait while synchronized on this object.
        if (value) (this as Object).notifyAll()
    }
}
