package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.exif.modes.ExifMode
import ly.img.android.pesdk.backend.exif.modes.ExifModeCopyAll
import ly.img.android.pesdk.backend.model.constant.ImageExportFormat
import ly.img.android.pesdk.backend.model.constant.RevertStrategy

/**
 * State that contains the export settings of the UI export and the saved output settings.
 *
 */
class PhotoEditorSaveSettings : SaveSettings {
  /**
   * Exif data mode, mode for copy or write exif tags from original image to the export image
   *
   * @see ExifModeCopyAll default
   */
  var exifMode: ExifMode by ValueImp<ExifMode>(ExifModeCopyAll(), ExifMode::class.java)
  /**
   * The jpeg compression quality between 0 (bad) and 100 (good)
   */
  var jpegQuality: Int by ValueImp(80, Int::class.javaObjectType, RevertStrategy.NONE, true, arrayOf(Event.JPEG_QUALITY))
  /**
   * Set the export format of the result
   *
   * @see ImageExportFormat
   */
  fun setExportFormat(imageExportFormat: ImageExportFormat) {
    // The enum is unwrapped here because the exportFormat setter is protected, so callers can only
    // pass an ImageExportFormat.
    exportFormat = imageExportFormat.exportFormat
  }

  // region IMGLY Lifecycle

  @JvmOverloads
  constructor(parcel: Parcel? = null) : super(parcel)
  // endregion

  /**
   * This is the event group for [PhotoEditorSaveSettings].
   */
  object Event {
    /**
     * Normal jpeg quality between 0 (bad) and 100 (good).
     */
    const val JPEG_QUALITY = SaveSettings.Event.JPEG_QUALITY

    // The same event as SaveSettings.Event.OUTPUT_URI, as JPEG_QUALITY is, so listeners of either
    // constant get it.
    const val OUTPUT_URI = SaveSettings.Event.OUTPUT_URI

    /**
     * This event will be broadcasted at the determinated export time.
     */
    const val EXPORT_START = EditorSaveState.Event.EXPORT_START
    /**
     * This event will be broadcasted when the export task was successful completed.
     *
     *
     * To integrate a progressbar or indicator, you can listen to [EXPORT_START]
     * and then to this event to dismiss the indicator.
     *
     */
    const val EXPORT_DONE = EditorSaveState.Event.EXPORT_DONE
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<PhotoEditorSaveSettings> = object : Parcelable.Creator<PhotoEditorSaveSettings> {
      // The Parcel goes to the constructor, so every value is read from it rather than taken from
      // the defaults.
      override fun createFromParcel(source: Parcel): PhotoEditorSaveSettings = PhotoEditorSaveSettings(source)

      // The framework fills these slots later, so they start as null.
      override fun newArray(size: Int): Array<PhotoEditorSaveSettings?> = arrayOfNulls(size)
    }
  }
}
