package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource

/** A category of the audio gallery holding its [audioTrackList]. */
class AudioTrackCategoryItem @JvmOverloads constructor(
    id: String?,
    name: String?,
    val audioTrackList: List<AudioTrackItem>,
    thumbnail: ImageSource? = null
) : AbstractIdItem(id, name, thumbnail)
