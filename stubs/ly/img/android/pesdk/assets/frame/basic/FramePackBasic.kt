// Stand-in for the basic frame asset pack: a few plain entries with placeholder art.
package ly.img.android.pesdk.assets.frame.basic

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.panels.item.FrameItem

object FramePackBasic {
  @JvmStatic
  fun getFramePack(): ArrayList<FrameItem> = arrayListOf(
      FrameItem("imgly_frame_none", "None", art()),
      FrameItem("imgly_frame_plain", "Plain", art())
  )

  private fun art() = ImageSource.create(R.drawable.imgly_icon_option_align_resize)
}
