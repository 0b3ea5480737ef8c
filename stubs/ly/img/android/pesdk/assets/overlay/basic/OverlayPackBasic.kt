// Stand-in for the basic overlay asset pack: a few plain entries with placeholder art.
package ly.img.android.pesdk.assets.overlay.basic

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem

object OverlayPackBasic {
  @JvmStatic
  fun getOverlayPack(): ArrayList<AbstractIdItem> = arrayListOf(
      AbstractIdItem("imgly_overlay_none", "None", art()),
      AbstractIdItem("imgly_overlay_light", "Light", art())
  )

  private fun art() = ImageSource.create(R.drawable.imgly_icon_option_opacity)
}
