/*
 * Settings list for the VESDK product; its SaveSettings requests resolve to
 * VideoEditorSaveSettings. The public constructor starts with no models, while CREATOR rebuilds an
 * instance from a parcel through the private constructor, which reads back what SettingsList
 * wrote.
 */
package ly.img.android.pesdk

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.state.VideoEditorSaveSettings

/**
 * The settings of a video editor launch.
 */
class VideoEditorSettingsList : SettingsList {

  constructor() : super(IMGLYProduct.VESDK, VideoEditorSaveSettings::class.java)

  private constructor(parcel: Parcel) : super(IMGLYProduct.VESDK, VideoEditorSaveSettings::class.java, parcel)

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<VideoEditorSettingsList> = object : Parcelable.Creator<VideoEditorSettingsList> {
      override fun createFromParcel(source: Parcel) = VideoEditorSettingsList(source)

      override fun newArray(size: Int): Array<VideoEditorSettingsList?> = arrayOfNulls(size)
    }
  }
}
