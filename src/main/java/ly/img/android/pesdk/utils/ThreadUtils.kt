package ly.img.android.pesdk.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Callable
import java.util.concurrent.FutureTask
import kotlin.concurrent.thread

class ThreadUtils {

    /** A task for [runOnMainThread]. */
    abstract class MainThreadRunnable : Runnable

    /**
     * A task that [invoke] runs on a worker thread. Tasks of the same name run one after another, and
     * a newer request replaces one of that name that is still waiting.
     */
    abstract class ReplaceThreadRunnable(private val name: String) : Runnable {
        operator fun invoke() {
            synchronized(waiting) {
                val busy = waiting.containsKey(name)
                // A newer task replaces any waiting one of this name. Only a request with no key
                // present starts a worker.
                waiting[name] = this
                // The daemon worker does not keep the process alive.
                if (!busy) thread(name = name, isDaemon = true) { drain(name) }
            }
        }
    }

    companion object {
        /** Per name: the waiting task (null when none); a key exists while its worker runs. */
        private val waiting = HashMap<String, ReplaceThreadRunnable?>()

        private fun drain(name: String) {
            while (true) {
                val next = synchronized(waiting) {
                    // Taking the task and clearing the slot happen under one lock. Removing the
                    // key once nothing waits lets the next invoke start a worker.
                    waiting[name].also { if (it == null) waiting.remove(name) else waiting[name] = null }
                } ?: return
                // Runs outside the lock, so new requests can queue while this task runs.
                next.run()
            }
        }

        private val isMainThread get() = Looper.myLooper() == Looper.getMainLooper()

        /** Runs [runnable] now when on the main thread, else posts it to the main looper. */
        @JvmStatic
        fun runOnMainThread(runnable: MainThreadRunnable) {
            if (isMainThread) runnable.run() else Handler(Looper.getMainLooper()).post(runnable)
        }

        /** Runs [block] on the main thread and waits for its result. */
        @JvmStatic
        fun <T> syncWithMainThread(block: () -> T): T {
            // Runs directly on the main thread, since waiting for its own post would block
            // forever.
            if (isMainThread) return block()
            val task = FutureTask(Callable { block() })
            Handler(Looper.getMainLooper()).post(task)
            // Blocks until the task runs. An exception thrown by block surfaces as an
            // ExecutionException.
            return task.get()
        }
    }
}
