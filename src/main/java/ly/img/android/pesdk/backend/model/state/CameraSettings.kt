/*
 * Stores the gallery folder and file-name pattern for camera captures. Both are set only through
 * setOutputToGallery, which fills in a default name that depends on the product.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Environment
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * Where the camera writes its captures.
 */
class CameraSettings(parcel: Parcel? = null) : ImglySettings(parcel) {

  /**
   * Both stay null until setOutputToGallery runs, because the private setters leave that method as
   * the only writer.
   */
  var outputFolder: String? by ValueImp(null, String::class.java)
    private set
  var outputName: String? by ValueImp(null, String::class.java)
    private set

  /**
   * Captures go to [folder] in the gallery, named by [name] (default as in [SaveSettings.setOutputToGallery]).
   */
  @JvmOverloads
  fun setOutputToGallery(
      folder: String = Environment.DIRECTORY_DCIM,
      name: String? = null
  ) {
    outputFolder = folder
    // A null name picks a pattern by product: VESDK captures get the vid_ prefix, every other
    // product the img_ prefix, each with the same date pattern.
    outputName = name ?: if (product == IMGLYProduct.VESDK) "vid_<yyyy_MM_dd_HH_mm_ss>" else "img_<yyyy_MM_dd_HH_mm_ss>"
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<CameraSettings> = object : Parcelable.Creator<CameraSettings> {
      override fun createFromParcel(source: Parcel): CameraSettings = CameraSettings(source)

      override fun newArray(size: Int): Array<CameraSettings?> = arrayOfNulls(size)
    }
  }
}
