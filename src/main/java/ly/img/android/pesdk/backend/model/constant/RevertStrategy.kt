package ly.img.android.pesdk.backend.model.constant

/** How a settings value takes part in the history: [PRIMITIVE] snapshots the value, [NONE] leaves it out. */
enum class RevertStrategy {
  PRIMITIVE,
  /**
   * Used for the asset list of AssetConfig and the source of LoadSettings.
   */
  NONE
}
