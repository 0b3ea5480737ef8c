package ly.img.android.pesdk.backend.model.state

import android.graphics.RectF
import ly.img.android.pesdk.backend.model.state.manager.ImglyState

/**
 * The editor's screen state: where the image is shown and the activity lifecycle.
 */
class EditorShowState : ImglyState() {

  /** The image rectangle on screen. */
  val imageRectF = RectF()

  /** True once the editor is shutting down, or is about to once a save ends. */
  @Volatile var isFinishingNow = false

  /**
   * Unlike onShutdown, pause and resume change no field.
   */
  fun onPause() = dispatchEvent(Event.PAUSE)

  fun onResume() = dispatchEvent(Event.RESUME)

  fun onShutdown() {
    // Set before dispatch, so SHUTDOWN receivers and other threads (the field is volatile) already
    // read true.
    isFinishingNow = true
    dispatchEvent(Event.SHUTDOWN)
  }

  object Event {
    private const val CLASS = "EditorShowState"
    const val PAUSE = "$CLASS.PAUSE"
    const val RESUME = "$CLASS.RESUME"
    const val SHUTDOWN = "$CLASS.SHUTDOWN"
  }
}
