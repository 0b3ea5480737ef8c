/*
 * Settings list for the PESDK product; its SaveSettings requests resolve to
 * PhotoEditorSaveSettings. The public constructor starts with no models, while CREATOR rebuilds an
 * instance from a parcel through the private constructor, which reads back what SettingsList
 * wrote.
 */
package ly.img.android.pesdk

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings

/**
 * The settings of a photo editor launch.
 */
class PhotoEditorSettingsList : SettingsList {

  constructor() : super(IMGLYProduct.PESDK, PhotoEditorSaveSettings::class.java)

  private constructor(parcel: Parcel) : super(IMGLYProduct.PESDK, PhotoEditorSaveSettings::class.java, parcel)

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<PhotoEditorSettingsList> = object : Parcelable.Creator<PhotoEditorSettingsList> {
      override fun createFromParcel(source: Parcel) = PhotoEditorSettingsList(source)

      override fun newArray(size: Int): Array<PhotoEditorSettingsList?> = arrayOfNulls(size)
    }
  }
}
