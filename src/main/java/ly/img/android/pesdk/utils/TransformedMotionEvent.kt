package ly.img.android.pesdk.utils

import android.view.MotionEvent
import ly.img.android.pesdk.backend.model.chunk.Recyclable

/**
 * A pooled view of a [MotionEvent] that knows where its gesture started. The position is the centre
 * of the pointers; when a pointer joins or leaves, the start is shifted so that the difference stays
 * continuous.
 */
class TransformedMotionEvent private constructor() : Recyclable {
    override var alsoRecyclable: Recyclable? = null

    /** True when the gesture starts. */
    var isCheckpoint = false
        private set

    /** True when the gesture ends. */
    var isRelease = false
        private set

    private var x = 0F

    /** The move since the gesture started. */
    fun obtainTransformDifference(): TransformDiff =
        (synchronized(diffPool) { diffPool.removeLastOrNull() } ?: TransformDiff()).also { it.xDiff = x - startX }

    override fun recycle() {
        // Cleared before pooling so a pooled instance holds no link to another recyclable.
        alsoRecyclable = null
        synchronized(pool) { pool.add(this) }
    }

    class TransformDiff internal constructor() : Recyclable {
        override var alsoRecyclable: Recyclable? = null

        var xDiff = 0F
            internal set

        override fun recycle() {
            alsoRecyclable = null
            synchronized(diffPool) { diffPool.add(this) }
        }
    }

    companion object {
        private val pool = ArrayDeque<TransformedMotionEvent>()
        private val diffPool = ArrayDeque<TransformDiff>()
        /**
         * Shared by every instance from obtain, so only one gesture can be tracked at a time.
         */
        private var startX = 0F
        private var lastX = 0F

        @JvmStatic
        fun obtain(event: MotionEvent): TransformedMotionEvent {
            val result = synchronized(pool) { pool.removeLastOrNull() } ?: TransformedMotionEvent()
            val action = event.actionMasked
            // On ACTION_POINTER_UP the leaving pointer is still in the event; it is left out so
            // this centre equals the one the next move will give.
            val leaving = if (action == MotionEvent.ACTION_POINTER_UP) event.actionIndex else -1
            var sum = 0F
            for (i in 0 until event.pointerCount) if (i != leaving) sum += event.getX(i)
            // Pointers at 100 and 300 with the one at 300 leaving: sum 100, divided by 2 - 1 gives
            // 100.
            val x = sum / (event.pointerCount - if (leaving < 0) 0 else 1)
            when (action) {
                MotionEvent.ACTION_DOWN -> startX = x
                // startX moves by the same jump as the centre, so x - startX does not change:
                // centre 200 to 100 moves startX down by 100.
                MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP -> startX += x - lastX
            }
            lastX = x
            result.x = x
            result.isCheckpoint = action == MotionEvent.ACTION_DOWN
            result.isRelease = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
            return result
        }
    }
}
