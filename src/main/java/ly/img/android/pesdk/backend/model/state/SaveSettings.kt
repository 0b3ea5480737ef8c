package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Environment
import android.os.Parcel
import android.text.format.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.constant.ExportFormat
import ly.img.android.pesdk.backend.model.constant.OutputMode
import ly.img.android.pesdk.backend.model.constant.OutputType
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * [ImglySettings] for controlling the "save path" and the save behaviour
 *
 * @see PhotoEditorSaveSettings.setOutputToGallery
 * @see PhotoEditorSaveSettings.setOutputToTemp
 * @see PhotoEditorSaveSettings.setOutputToUri
 * @see PhotoEditorSaveSettings.outputType
 */
abstract class SaveSettings : ImglySettings {

  @JvmOverloads
  constructor(parcel: Parcel? = null) : super(parcel)

  /**
   * Returns the save path type in which the file will be saved
   *
   * @see OutputType
   */
  val outputType: OutputType
    get() = outputTypeValue

  /**
   * Set the save path to the gallery.
   *
   */
  @JvmOverloads
  fun setOutputToGallery(
      folder: String = Environment.DIRECTORY_DCIM,
      name: String? = null
  ) {
    // The default name holds a date pattern in angle brackets. VESDK gets a "vid_" prefix and
    // every other product "img_", so the two kinds of output are told apart.
    outputFolder = folder
    outputName = name ?: if (product == IMGLYProduct.VESDK) "vid_<yyyy_MM_dd_HH_mm_ss>" else "img_<yyyy_MM_dd_HH_mm_ss>"
    // The type and URI are set together, so a URI left over from setOutputToUri cannot outlive the
    // switch to the gallery.
    outputTypeValue = OutputType.GALLERY_URI
    outputUri = null
  }

  fun setOutputToTemp() {
    // Folder and name are left alone here; only the type changes and the user URI is cleared.
    outputTypeValue = OutputType.TEMP
    outputUri = null
  }

  fun setOutputToUri(outputUri: Uri) {
    // This type is what marks the URI as the real target; the URI alone does not change
    // outputType.
    outputTypeValue = OutputType.USER_URI
    this.outputUri = outputUri
  }

  /*
    Getter and Setter
   */
  var outputFolder: String? by ValueImp(null, String::class.java)
  var outputName: String? by ValueImp(null, String::class.java)
  var outputUri: Uri? by ValueImp(null, Uri::class.java, RevertStrategy.NONE, true, arrayOf(Event.OUTPUT_URI))
    private set
  var outputMode: OutputMode by ValueImp(OutputMode.EXPORT_ALWAYS, OutputMode::class.java)
  var exportFormat: ExportFormat by ValueImp(ExportFormat.AUTO, ExportFormat::class.java)
    protected set

  /**
   * Private so the type only changes through the setOutputTo* methods, which keep it in step with
   * outputUri. Before any of them is called it is TEMP.
   */
  private var outputTypeValue: OutputType by ValueImp(OutputType.TEMP, OutputType::class.java)

  /**
   * Always false, whatever values are set.
   */
  public override fun hasNonDefaults(): Boolean = false

  /**
   * This is the event group for [SaveSettings] and this abstract sub classes.
   */
  object Event {
    /**
     * EventBus event definitions fired from [SaveSettings] and its sub classes
     */
    private const val CLASS = "AbstractSaveSettings"
    /**
     * Normal jpeg quality between 0 (bad) and 100 (good).
     */
    const val JPEG_QUALITY = CLASS + ".JPEG_QUALITY"
    /**
     * Defines the OutputUri folder where we put the finished picture.
     * The given Uri has to be writable.
     */
    const val OUTPUT_URI = CLASS + ".OUTPUT_URI"
  }

  /**
   * convertFileName drops characters outside the allowed set, trims dots, cuts to 32 characters
   * and appends the time. "my photo" becomes "myphoto.143005123" when saved at 14:30:05.123.
   * Replace the lambda to change naming.
   */
  companion object {

    /**
     * The formatting locale
     */
    @JvmStatic
    var locale: Locale = Locale.US

    /**
     * Converts the output name into the final file name
     */
    @JvmStatic
    var convertFileName: (String) -> String = {

      // replace all unusual characters
      val baseName = it.replace(Regex("[^-\\.\\w()%!+<>-]"), "")
      // remove leading and trailing dots
          .trim('.')
          .take(32)
          .replace("<(.*)>".toRegex()) { matchResult ->
            val rawDate = matchResult.groups[1]!!.value
            DateFormat.format(rawDate, Date()).toString()
          }
      "$baseName.${SimpleDateFormat("HHmmssSSS", Locale.US).format(Date())}"
    }
  }
}
