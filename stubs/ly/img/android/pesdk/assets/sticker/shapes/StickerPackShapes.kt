// Stand-in for the shape sticker asset pack: a few plain entries with placeholder art.
package ly.img.android.pesdk.assets.sticker.shapes

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem

object StickerPackShapes {
  @JvmStatic
  fun getStickerCategory(): ArrayList<AbstractIdItem> = arrayListOf(
      AbstractIdItem("imgly_sticker_shapes_circle", "Circle", art()),
      AbstractIdItem("imgly_sticker_shapes_square", "Square", art())
  )

  private fun art() = ImageSource.create(R.drawable.imgly_icon_to_front)
}
