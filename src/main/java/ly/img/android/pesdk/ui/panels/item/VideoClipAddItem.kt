package ly.img.android.pesdk.ui.panels.item

import ly.img.android.PESDK
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.video_library.R

/** The tile that opens the gallery to add videos; shows "Add" and a placeholder icon when none is given. */
class VideoClipAddItem @JvmOverloads constructor(
    name: String? = null,
    thumbnail: ImageSource? = ImageSource.create(R.drawable.imgly_icon_add)
) : AbstractIdItem("imgly_video_clip_add", name, thumbnail) {

  /**
   * A given name always wins; otherwise the app context's string is read on every access, so the
   * current locale applies.
   */
  override val name: String? get() = super.name ?: PESDK.getAppContext().getString(R.string.vesdk_video_library_add)
}
