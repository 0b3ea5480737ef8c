package ly.img.android

/**
 * The editor products: PESDK edits photos, VESDK edits videos.
 */
enum class IMGLYProduct {
  /**
   * PESDK has ordinal 0 and VESDK 1; reordering swaps them.
   */
  PESDK,
  VESDK
}
