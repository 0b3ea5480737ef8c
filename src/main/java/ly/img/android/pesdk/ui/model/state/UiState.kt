package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState

/** The title of the current tool, set by [UiStateMenu] on each enter and leave. */
class UiState : ImglyState() {
  class Title(val name: CharSequence)

  /**
   * Null until UiStateMenu first updates the title.
   */
  var title: Title? = null
}
