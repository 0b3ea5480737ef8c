package ly.img.android.pesdk.backend.model.constant

/** The export formats offered for images, each naming its [ExportFormat]. */
enum class ImageExportFormat(val exportFormat: ExportFormat) {
  /**
   * Maps straight onto ExportFormat.AUTO, keeping the source format.
   */
  AUTO(ExportFormat.AUTO)
}
