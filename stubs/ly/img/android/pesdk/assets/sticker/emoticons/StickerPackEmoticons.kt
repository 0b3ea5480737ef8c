// Stand-in for the emoticon sticker asset pack: a few plain entries with placeholder art.
package ly.img.android.pesdk.assets.sticker.emoticons

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem

object StickerPackEmoticons {
  @JvmStatic
  fun getStickerCategory(): ArrayList<AbstractIdItem> = arrayListOf(
      AbstractIdItem("imgly_sticker_emoticons_smile", "Smile", art()),
      AbstractIdItem("imgly_sticker_emoticons_wink", "Wink", art())
  )

  private fun art() = ImageSource.create(R.drawable.imgly_icon_to_front)
}
