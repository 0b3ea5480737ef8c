package ly.img.android.pesdk.backend.model.config

import java.io.Serializable

/** An asset of the [ly.img.android.pesdk.backend.model.state.AssetConfig], known by its [id]. */
abstract class AbstractAsset(val id: String?) : Serializable
