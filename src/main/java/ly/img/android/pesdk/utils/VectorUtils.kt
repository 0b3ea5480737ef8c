package ly.img.android.pesdk.utils

/**
 * Magnetic snapping on one axis. The snap system is the value axis with a stretch of `snapRange`
 * inserted at each snap point; every position inside a stretch maps back to its snap point.
 */
object VectorUtils {

    /**
     * mapFromSnapSystem needs ascending points, because it stops at the first point above value
     * and adds up offsets in order.
     */
    private fun points(snapPoints: FloatArray, unsorted: Boolean) = if (unsorted) snapPoints.sortedArray() else snapPoints

    /**
     * Maps [value] into the snap system; a value on a snap point lands in the middle of its stretch.
     * [unsorted] tells that [snapPoints] may be out of ascending order.
     */
    fun mapToSnapSystem(value: Float, snapPoints: FloatArray, snapRange: Float, unsorted: Boolean): Float {
        var result = value
        for (point in points(snapPoints, unsorted)) {
            // Points [10], range 4: 5 stays 5, 10 becomes 12, 15 becomes 19.
            if (value > point) result += snapRange else if (value == point) result += snapRange / 2
        }
        return result
    }

    /** The inverse of [mapToSnapSystem]: positions inside a stretch give its snap point. */
    fun mapFromSnapSystem(value: Float, snapPoints: FloatArray, snapRange: Float, unsorted: Boolean): Float {
        var offset = 0F
        for (point in points(snapPoints, unsorted)) {
            // The value lies below this point's stretch, so no later point can hold it.
            if (value < point + offset) break
            // The stretch is [point + offset, point + offset + range]. With points [10] and range
            // 4, 12 gives 10, and 19 gives 19 - 4 = 15.
            if (value <= point + offset + snapRange) return point
            offset += snapRange
        }
        return value - offset
    }
}
