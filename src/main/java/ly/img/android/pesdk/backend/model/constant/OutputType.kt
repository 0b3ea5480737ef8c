package ly.img.android.pesdk.backend.model.constant

/** Where the export is written: a temporary file, the gallery, or a URI given by the user. */
enum class OutputType {
  TEMP,
  GALLERY_URI,
  USER_URI
}
