package ly.img.android.pesdk.backend.model

import java.io.Serializable

/** A size in pixels. */
class ImageSize(val width: Int, val height: Int) : Serializable
