package ly.img.android.pesdk.backend.model.state.manager

import android.content.Context
import android.content.ContextWrapper
import kotlin.reflect.KClass
import com.ralrorix.evo.IMGLYEvents
import ly.img.android.Feature
import ly.img.android.PESDK
import ly.img.android.licence.Licence
import ly.img.android.pesdk.PhotoEditorSettingsList
import ly.img.android.pesdk.SettingsList
import ly.img.android.pesdk.ui.activity.ImgLyContext

/**
 * Holds the models of one editor: the settings of its [settingsList] and the states, created on first request, and
 * dispatches their events to the registered listeners.
 */
class StateHandler(val context: Context, val settingsList: SettingsList) : SettingsHolderInterface {

  /**
   * A standalone handler, e.g. for layout previews.
   */
  constructor(context: Context) : this(context, PhotoEditorSettingsList())

  /**
   * Holds one instance per requested class. Entries are added by get and are never removed.
   */
  private val models = HashMap<Class<*>, Any>()

  private val events: ImglyEventDispatcher = IMGLYEvents(this)

  init {
    // PESDK.init runs before any model is bound.
    PESDK.init(context)
    settingsList.settingsModels.forEach { it.bind(this) }
    events.init(this)
  }

  /**
   * Synchronized, so concurrent first requests for one class create only one instance.
   */
  @Suppress("UNCHECKED_CAST")
  @Synchronized
  operator fun <T> get(clazz: Class<T>): T {
    models[clazz]?.let { return it as T }
    val model: Any = if (Settings::class.java.isAssignableFrom(clazz)) {
      // Settings come from settingsList, so the handler shares the list's instances. Any other
      // class needs a no-argument constructor, or newInstance throws.
      settingsList.getSettingsModel(clazz as Class<Settings<*>>)
    } else {
      clazz.getDeclaredConstructor().newInstance() as Any
    }
    // The model is cached before bind, so an onBind that asks for its own class gets this instance
    // rather than building a second one.
    models[clazz] = model
    (model as? ImglyState)?.bind(this)
    return model as T
  }

  operator fun <T : Any> get(kClass: KClass<T>): T = get(kClass.java)

  fun <T> getStateModel(clazz: Class<T>): T = get(clazz)

  inline fun <reified T : Any> getStateModel(): T = get(T::class.java)

  override fun <T : Settings<*>> getSettingsModel(clazz: Class<T>): T = get(clazz)

  /**
   * Subscribes the listener to the events that its accessor lists.
   */
  fun registerSettingsEventListener(listener: Any) = events.register(listener)

  fun unregisterSettingsEventListener(listener: Any) = events.unregister(listener)

  fun dispatch(event: String) = events.dispatch(event)

  fun hasFeature(feature: Feature): Boolean = Licence.hasFeature(feature)

  companion object {
    /**
     * The handler of the editor that hosts this context.
     */
    @JvmStatic
    fun findInViewContext(context: Context): StateHandler {
      var current: Context? = context
      while (current != null) {
        if (current is ImgLyContext) return current.stateHandler
        // Unwraps ContextWrapper base contexts. A context that is neither ImgLyContext nor a
        // wrapper ends the walk and leads to the exception.
        current = (current as? ContextWrapper)?.baseContext
      }
      throw IllegalStateException("The context is not inside an editor")
    }
  }
}
