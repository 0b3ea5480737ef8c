package ly.img.android.pesdk.ui.panels.item

import java.io.Serializable
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.adapter.DataSourceInterface

/** A list entry known by its [id], shown with its [name] and optional [thumbnail]. */
open class AbstractIdItem @JvmOverloads constructor(
    val id: String?,
    open val name: String? = null,
    val thumbnail: ImageSource? = null
) : DataSourceInterface, Serializable
