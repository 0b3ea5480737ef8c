package ly.img.android.pesdk.backend.model.state.manager

/**
 * Something that holds one instance of each settings model.
 */
interface SettingsHolderInterface {
  /**
   * Returns the single instance of clazz that this holder keeps.
   */
  fun <T : Settings<*>> getSettingsModel(clazz: Class<T>): T
}
