package ly.img.android.pesdk.backend.views.abstracts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * A view of the editor UI. While attached it is registered with the editor's [StateHandler], so the events its
 * accessor lists arrive.
 */
abstract class ImgLyUIView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

  val stateHandler: StateHandler by lazy { StateHandler.findInViewContext(context) }

  /**
   * Read once at construction, so later density changes are not seen.
   */
  val uiDensity: Float = resources.displayMetrics.density

  /**
   * Volatile, so threads other than the UI thread see the current attach state.
   */
  @Volatile
  var isAttached = false
    private set

  /** The model of class [T] of this view's [StateHandler]. */
  inline fun <reified T : Any> stateHandlerResolve(): T = stateHandler[T::class]

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Set before registration, so event handlers that run from now on see the view as attached.
    isAttached = true
    stateHandler.registerSettingsEventListener(this)
    onAttachedToUI(stateHandler)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    isAttached = false
    stateHandler.unregisterSettingsEventListener(this)
  }

  /** Called once attached and registered. */
  open fun onAttachedToUI(stateHandler: StateHandler) {}
}
