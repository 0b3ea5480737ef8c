package ly.img.android.pesdk.backend.model.constant

/** When the editor writes an output file. */
enum class OutputMode {
  /** Always write an output file, even with no edits. */
  EXPORT_ALWAYS
}
