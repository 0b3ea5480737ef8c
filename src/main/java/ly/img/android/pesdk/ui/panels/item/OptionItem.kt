package ly.img.android.pesdk.ui.panels.item

import androidx.annotation.StringRes
import java.io.Serializable
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.adapter.DataSourceInterface

/** An option of a tool's option bar: an [id] the tool acts on, a label resource and an icon. */
open class OptionItem(
    val id: Int,
    @StringRes val name: Int,
    val icon: ImageSource?
) : DataSourceInterface, Serializable
