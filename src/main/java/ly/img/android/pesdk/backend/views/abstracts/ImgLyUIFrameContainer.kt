package ly.img.android.pesdk.backend.views.abstracts

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * A container of the editor UI. While attached it is registered with the editor's [StateHandler], so the events
 * its accessor lists arrive.
 */
open class ImgLyUIFrameContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  /**
   * Lazy, so the lookup waits for first use. It throws if the view's context is not inside an
   * editor.
   */
  val stateHandler: StateHandler by lazy { StateHandler.findInViewContext(context) }

  /** A delegate resolving the model of class [T] of this view's [StateHandler] on first read. */
  inline fun <reified T : Any> stateHandlerResolve(): Lazy<T> = lazy { stateHandler[T::class] }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Registration comes before onAttachedToUI, so events dispatched from there already reach this
    // container.
    stateHandler.registerSettingsEventListener(this)
    onAttachedToUI(stateHandler)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Registration is paired with attach, so a detached container receives no events.
    stateHandler.unregisterSettingsEventListener(this)
  }

  /** Called once attached and registered. */
  open fun onAttachedToUI(stateHandler: StateHandler) {}
}
