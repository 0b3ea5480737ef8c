package ly.img.android.pesdk.ui.panels.item

import androidx.annotation.StringRes
import ly.img.android.pesdk.backend.decoder.ImageSource

/** An option of the frame tool. */
class FrameOption(id: Int, @StringRes name: Int, icon: ImageSource?) : OptionItem(id, name, icon)
