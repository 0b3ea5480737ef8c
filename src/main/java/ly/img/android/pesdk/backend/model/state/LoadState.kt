package ly.img.android.pesdk.backend.model.state

import android.graphics.BitmapFactory
import android.net.Uri
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.state.manager.ImglyState

/**
 * What was loaded from [LoadSettings.source]; it is read again whenever that source changes.
 */
class LoadState : ImglyState() {

  private var loaded = false
  private var loadedUri: Uri? = null
  private var video: VideoSource? = null
  private var size = ImageSize(0, 0)

  /** The video of a video editor (the empty scene without a source); null for an image. */
  val videoSource: VideoSource?
    get() = synchronized(this) { load(); video }

  /** The size of the source in pixels. */
  val sourceSize: ImageSize
    get() = synchronized(this) { load(); size }

  private fun load() {
    val uri = getStateModel(LoadSettings::class).source
    // Loads again only when the URI differs from the one last loaded, including a change to or
    // from null.
    if (loaded && uri == loadedUri) return
    loaded = true
    loadedUri = uri
    // Needs a bound state handler; the !! throws if none is set.
    val context = stateHandler!!.context
    if (product == IMGLYProduct.VESDK) {
      val source = if (uri == null) VideoSource.createEmpty() else VideoSource.create(context, uri)
      video = source
      size = ImageSize(source.width, source.height)
    } else {
      video = null
      val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
      if (uri != null) context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
      // A missing or undecodable source leaves zero or negative bounds, which are clamped to 0
      // here.
      size = ImageSize(options.outWidth.coerceAtLeast(0), options.outHeight.coerceAtLeast(0))
    }
  }
}
