/*
 * Stand-in for the renderer's frame request: the size of the wanted frame, its region and whether it is a preview
 * or an export frame.
 */
package ly.img.android.pesdk.backend.operator.rox.models

import android.graphics.RectF

class Requested @JvmOverloads constructor(
    val width: Int,
    val height: Int,
    val isPreviewMode: Boolean = true,
    val region: RectF = RectF(0F, 0F, width.toFloat(), height.toFloat())
)
