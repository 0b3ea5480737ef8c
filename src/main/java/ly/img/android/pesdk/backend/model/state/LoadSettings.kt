/*
 * Stores the Uri the editor loads, and setting it fires SOURCE. LoadState reads the source again
 * on its next access once the Uri differs from the one it loaded.
 */
package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * The source that the editor loads.
 */
class LoadSettings(parcel: Parcel? = null) : ImglySettings(parcel) {

  /**
   * The backing value is private, so setSource is the only writer. RevertStrategy.NONE keeps it
   * out of undo.
   */
  private var sourceValue: Uri? by ValueImp(null, Uri::class.java, RevertStrategy.NONE, true, arrayOf(Event.SOURCE))

  val source: Uri?
    get() = sourceValue

  fun setSource(source: Uri?) {
    sourceValue = source
  }

  object Event {
    const val SOURCE = "LoadSettings.SOURCE"
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<LoadSettings> = object : Parcelable.Creator<LoadSettings> {
      override fun createFromParcel(source: Parcel): LoadSettings = LoadSettings(source)

      override fun newArray(size: Int): Array<LoadSettings?> = arrayOfNulls(size)
    }
  }
}
