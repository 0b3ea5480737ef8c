package ly.img.android.pesdk.backend.exif.modes

import android.media.ExifInterface
import java.io.Serializable

/** How the EXIF tags of the source image reach the exported image. */
interface ExifMode : Serializable {
  /** Writes the tags of [source] that this mode keeps into [target] and saves it. */
  fun apply(source: ExifInterface, target: ExifInterface)
}
