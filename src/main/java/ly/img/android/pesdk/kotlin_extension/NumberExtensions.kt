package ly.img.android.pesdk.kotlin_extension

import java.util.NavigableMap

/**
 * The JvmName keeps this apart from Long.butMin, which would otherwise compile to a static method
 * with the same signature.
 */
@JvmName("butMinOf")
fun butMin(value: Long, minimum: Long): Long = if (value < minimum) minimum else value

/**
 * A lower clamp: 5.butMin(10) is 10, and 15.butMin(10) is 15.
 */
fun Long.butMin(minimum: Long): Long = if (this < minimum) minimum else this

fun Int.butMin(minimum: Int): Int = if (this < minimum) minimum else this

fun Float.butMin(minimum: Float): Float = if (this < minimum) minimum else this

/**
 * An upper clamp: 15.butMax(10) is 10, and 5.butMax(10) is 5.
 */
fun Int.butMax(maximum: Int): Int = if (this > maximum) maximum else this

/** The value of the greatest key less than or equal to [key], or null. */
fun <K, V> NavigableMap<K, V>.floorValue(key: K): V? = floorEntry(key)?.value
