// Stand-in for the basic font asset pack: a few plain entries with placeholder art.
package ly.img.android.pesdk.assets.font.basic

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem

object FontPackBasic {
  @JvmStatic
  fun getFontPack(): ArrayList<AbstractIdItem> = arrayListOf(
      AbstractIdItem("imgly_font_sans", "Sans", art()),
      AbstractIdItem("imgly_font_serif", "Serif", art())
  )

  private fun art() = ImageSource.create(R.drawable.imgly_icon_replace)
}
