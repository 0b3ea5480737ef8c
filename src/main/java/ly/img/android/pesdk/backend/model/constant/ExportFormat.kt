package ly.img.android.pesdk.backend.model.constant

/** The file format of an export; [AUTO] keeps the format of the source. */
enum class ExportFormat {
  /**
   * ImageExportFormat.AUTO maps to this value.
   */
  AUTO
}
