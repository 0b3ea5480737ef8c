package ly.img.android.pesdk.ui.panels.item

import androidx.annotation.StringRes
import ly.img.android.pesdk.backend.decoder.ImageSource

/** A plain action of a quick option bar. */
class QuickOptionItem(id: Int, @StringRes name: Int, icon: ImageSource?) : OptionItem(id, name, icon)
