/*
 * Small numeric helpers: mapping a value linearly from one range onto another, clamping a Long
 * into min..max, and converting a Long between time units through TimeUnit.convert, as a plain
 * function and as an extension.
 */
package ly.img.android.pesdk.utils

import java.util.concurrent.TimeUnit

object MathUtils {
    /** Maps [value] linearly from [inMin]..[inMax] onto [outMin]..[outMax]. */
    fun mapRange(value: Double, inMin: Double, inMax: Double, outMin: Double, outMax: Double): Double =
        outMin + (value - inMin) * (outMax - outMin) / (inMax - inMin)
}

fun Long.clamp(min: Long, max: Long): Long = if (this < min) min else if (this > max) max else this

@JvmName("convertValue")
fun convert(value: Long, from: TimeUnit, to: TimeUnit): Long = to.convert(value, from)

fun Long.convert(from: TimeUnit, to: TimeUnit): Long = to.convert(this, from)
