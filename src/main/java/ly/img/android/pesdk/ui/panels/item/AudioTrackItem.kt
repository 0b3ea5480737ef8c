package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.AudioTrackAsset

/** An audio track entry; its id names an [AudioTrackAsset]. */
class AudioTrackItem @JvmOverloads constructor(
    id: String?,
    name: String? = null,
    thumbnail: ImageSource? = null
) : AbstractIdItem(id, name, thumbnail) {

  /** The asset of this track in [assetMap] (keyed by asset id), if present. */
  fun getData(assetMap: Map<String, AudioTrackAsset>): AudioTrackAsset? = id?.let { assetMap[it] }
}
