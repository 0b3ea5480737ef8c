package ly.img.android.pesdk.utils

import ly.img.android.pesdk.kotlin_extension.AtomicSleep

/**
 * The state a [TerminableThread] body loops on. With a [sleep] flag, [pauseLock] is that flag and
 * sleep is enacted while it is not awake.
 */
class TerminableLoop(private val sleep: AtomicSleep?) {
    @Volatile
    var isAlive = true
        internal set

    /**
     * Without a sleep flag, a private object is the lock, so the body must wait on pauseLock for
     * terminateSync to wake it.
     */
    val pauseLock: Any = sleep ?: Any()

    val sleepEnacted: Boolean
        get() = sleep?.isAwake == false
}

/** A thread that runs [body] until [terminateSync]. */
class TerminableThread(
    name: String,
    private val body: (TerminableLoop) -> Unit,
    sleep: AtomicSleep? = null
) : Thread(name) {
    private val loop = TerminableLoop(sleep)

    override fun run() = body(loop)

    /** Ends the loop, wakes it and waits for the thread to end. */
    fun terminateSync() {
        synchronized(loop.pauseLock) {
            // isAlive is set under pauseLock, so a body that checks it and waits under the same
            // lock cannot miss the wake-up.
            loop.isAlive = false
            (loop.pauseLock as Object).notifyAll()
        }
        // Calling this from the thread itself would wait forever on its own join.
        join()
    }
}
