package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource

/** A category of the video library holding its clips (and optionally a [VideoClipAddItem]). */
class VideoClipCategoryItem @JvmOverloads constructor(
    id: String?,
    name: String?,
    val videoClipList: List<AbstractIdItem>,
    thumbnail: ImageSource? = null
) : AbstractIdItem(id, name, thumbnail)
