package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource

/** The tile that opens the gallery to add videos. */
class VideoClipAddItem @JvmOverloads constructor(
    name: String? = null,
    thumbnail: ImageSource? = null
) : AbstractIdItem("imgly_video_clip_add", name, thumbnail)
