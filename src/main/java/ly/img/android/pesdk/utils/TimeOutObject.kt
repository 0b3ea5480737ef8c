package ly.img.android.pesdk.utils

import android.os.Handler
import android.os.Looper

/** A restartable delay on the main looper: [setTimeOut] calls the callback once no newer call came within its time. */
class TimeOutObject<T> {

    interface Callback<T> {
        fun onTimeOut(obj: T)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var callback: Callback<T>? = null
    /**
     * Written before the repost, so the run that fires reads the value from the latest call.
     */
    @Volatile private var obj: T? = null

    @Suppress("UNCHECKED_CAST")
    private val fire = Runnable { callback?.onTimeOut(obj as T) }

    fun setCallback(callback: Callback<T>): TimeOutObject<T> {
        this.callback = callback
        return this
    }

    fun setTimeOut(ms: Int, obj: T) {
        this.obj = obj
        // Dropping the pending run first restarts the delay, so calls closer together than ms fire
        // once, with the last obj.
        handler.removeCallbacks(fire)
        handler.postDelayed(fire, ms.toLong())
    }
}
