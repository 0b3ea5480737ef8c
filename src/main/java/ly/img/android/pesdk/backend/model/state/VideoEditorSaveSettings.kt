package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.ImageSize

/**
 * The save settings of the video editor.
 */
class VideoEditorSaveSettings(parcel: Parcel? = null) : SaveSettings(parcel) {

  /** The export resolution; null keeps the size of the source. */
  var exportSize: ImageSize? by ValueImp(null, ImageSize::class.java)

  /**
   * Each subclass declares its own CREATOR, so unparcelling builds this class and keeps
   * exportSize.
   */
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<VideoEditorSaveSettings> = object : Parcelable.Creator<VideoEditorSaveSettings> {
      override fun createFromParcel(source: Parcel): VideoEditorSaveSettings = VideoEditorSaveSettings(source)

      override fun newArray(size: Int): Array<VideoEditorSaveSettings?> = arrayOfNulls(size)
    }
  }
}
