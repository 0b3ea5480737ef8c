// Stand-in for the basic filter asset pack: a few plain entries with placeholder art.
package ly.img.android.pesdk.assets.filter.basic

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem

object FilterPackBasic {
  @JvmStatic
  fun getFilterPack(): ArrayList<AbstractIdItem> = arrayListOf(
      AbstractIdItem("imgly_filter_none", "None", art()),
      AbstractIdItem("imgly_filter_bw", "B&W", art()),
      AbstractIdItem("imgly_filter_sepia", "Sepia", art())
  )

  private fun art() = ImageSource.create(R.drawable.imgly_icon_option_opacity)
}
