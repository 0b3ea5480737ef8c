package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource

/** A frame of a frame pack. */
class FrameItem @JvmOverloads constructor(
    id: String?,
    name: String? = null,
    thumbnail: ImageSource? = null
) : AbstractIdItem(id, name, thumbnail)
