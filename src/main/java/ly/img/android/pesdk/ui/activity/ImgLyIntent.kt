package ly.img.android.pesdk.ui.activity

/** Intent extra keys of the editor and camera activities. */
object ImgLyIntent {
  /**
   * Key of the SettingsList parcelable that ImgLyActivity reads in onCreate.
   */
  const val SETTINGS_LIST = "SETTINGS_LIST"
  const val RESULT_IMAGE_URI = "RESULT_IMAGE_URI"
  const val SOURCE_IMAGE_URI = "SOURCE_IMAGE_URI"
}
