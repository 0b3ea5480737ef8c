package ly.img.android.pesdk.ui.panels.item

import android.net.Uri
import ly.img.android.pesdk.backend.decoder.ImageSource

/** A video clip of the library; the Uri is kept as a String so the item stays serializable. */
class VideoClipItem @JvmOverloads constructor(
    id: String?,
    name: String?,
    uri: Uri,
    thumbnail: ImageSource? = null
) : AbstractIdItem(id, name, thumbnail) {
  private val uriString = uri.toString()

  /**
   * Parsed again from the kept string on every read, so each call builds its own Uri.
   */
  val uri: Uri get() = Uri.parse(uriString)
}
