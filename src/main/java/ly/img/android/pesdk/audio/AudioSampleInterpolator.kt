package ly.img.android.pesdk.audio

import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Monotone cubic (Fritsch–Carlson) spline over one [channel] of the interleaved 16-bit [buffer].
 * [monotonic] is a work array of one float per frame; it may be shared by the interpolators of one buffer, since it
 * is only used inside [reloadData].
 */
class AudioSampleInterpolator(
    private val buffer: ShortArray,
    private val channel: Int,
    private val channelCount: Int,
    private val monotonic: FloatArray
) {
    /**
     * Whole frames only; a trailing partial frame is ignored.
     */
    private val size = buffer.size / channelCount
    private val tangents = FloatArray(size)

    private fun sample(index: Int) = buffer[index * channelCount + channel].toFloat()

    /** Computes the tangents from the samples now in the buffer. */
    fun reloadData() {
        if (size < 2) return
        val secants = monotonic
        // The secants go into the shared work array, which needs at least size - 1 floats.
        for (i in 0 until size - 1) secants[i] = sample(i + 1) - sample(i)
        tangents[0] = secants[0]
        tangents[size - 1] = secants[size - 2]
        for (i in 1 until size - 1) {
            // A tangent is zero where the slope changes sign or is flat, so the curve does not
            // overshoot a peak.
            tangents[i] = if (secants[i - 1] * secants[i] <= 0F) 0F else (secants[i - 1] + secants[i]) / 2F
        }
        for (i in 0 until size - 1) {
            val secant = secants[i]
            if (secant == 0F) {
                tangents[i] = 0F
                tangents[i + 1] = 0F
            } else {
                val a = tangents[i] / secant
                val b = tangents[i + 1] / secant
                val s = a * a + b * b
                // Where a² + b² exceeds 9, both tangents are scaled onto the circle of radius 3,
                // which keeps the interval monotone.
                if (s > 9F) {
                    val t = 3F / sqrt(s)
                    tangents[i] = t * a * secant
                    tangents[i + 1] = t * b * secant
                }
            }
        }
    }

    /** The sample value at the fractional frame [position]. */
    fun interpolate(position: Float): Short {
        // With fewer than two frames the first sample is returned as it is.
        if (size < 2) return buffer[channel]
        val p = position.coerceIn(0F, (size - 1).toFloat())
        // Capped so that the last frame falls in the last interval with t = 1: for size 4,
        // position 3 gives i = 2 and t = 1.
        val i = p.toInt().coerceAtMost(size - 2)
        val t = p - i
        val t2 = t * t
        val t3 = t2 * t
        return ((2 * t3 - 3 * t2 + 1) * sample(i) + (t3 - 2 * t2 + t) * tangents[i] +
            (3 * t2 - 2 * t3) * sample(i + 1) + (t3 - t2) * tangents[i + 1]).roundToInt().toShort()
    }
}
