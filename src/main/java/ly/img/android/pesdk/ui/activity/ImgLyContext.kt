package ly.img.android.pesdk.ui.activity

import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/** A context that belongs to an editor activity and its [StateHandler]. */
interface ImgLyContext {
  /**
   * findInViewContext stops at the first context in the wrapper chain that implements this.
   */
  val activity: ImgLyActivity
  val stateHandler: StateHandler
}
