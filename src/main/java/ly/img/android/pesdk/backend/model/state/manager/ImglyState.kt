package ly.img.android.pesdk.backend.model.state.manager

import kotlin.reflect.KClass
import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import ly.img.android.licence.Licence

/**
 * Base of every model that a [StateHandler] hands out: one instance per class and handler.
 */
open class ImglyState {

  var stateHandler: StateHandler? = null
    private set

  internal fun bind(stateHandler: StateHandler) {
    // Binding again to the same handler does nothing, so onBind runs once per handler.
    if (this.stateHandler !== stateHandler) {
      this.stateHandler = stateHandler
      onBind(stateHandler)
    }
  }

  /**
   * Called once the model is bound to its handler.
   */
  open fun onBind(stateHandler: StateHandler) {}

  /**
   * Sends an event key, like "VideoState.VIDEO_START", to the listeners of the handler; nothing happens while unbound.
   */
  fun dispatchEvent(event: String) {
    stateHandler?.dispatch(event)
  }

  fun <T : Any> getStateModel(kClass: KClass<T>): T = getStateModel(kClass.java)

  /**
   * Throws IllegalStateException while the model is unbound instead of returning null.
   */
  fun <T> getStateModel(clazz: Class<T>): T =
      (stateHandler ?: throw IllegalStateException("${javaClass.simpleName} is not bound to a StateHandler"))[clazz]

  fun hasFeature(feature: Feature): Boolean = Licence.hasFeature(feature)

  open val product: IMGLYProduct
    get() = stateHandler?.settingsList?.product ?: IMGLYProduct.PESDK
}
