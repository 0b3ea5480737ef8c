package ly.img.android

/**
 * The licensable features of the editor; a tool or setting is usable only when the licence includes its feature.
 */
enum class Feature {
  /**
   * Ordinals follow this order, so inserting a constant shifts every later one.
   */
  AUDIO,
  TRIM,
  COMPOSITION,
  VIDEO_LIBRARY
}
