package ly.img.android.pesdk.backend.model.state.manager

import kotlin.properties.ReadOnlyProperty

/**
 * An object that works on the models of one [StateHandler].
 */
interface StateHandlerBindable {
  var stateHandler: StateHandler

  fun bindStateHandler(stateHandler: StateHandler) {
    this.stateHandler = stateHandler
  }
}

/**
 * Resolves the model of class [T] from the bound handler on each read.
 */
inline fun <reified T : Any> StateHandlerBindable.stateHandlerResolve(): ReadOnlyProperty<Any?, T> =
    ReadOnlyProperty { _, _ -> stateHandler[T::class.java] }
