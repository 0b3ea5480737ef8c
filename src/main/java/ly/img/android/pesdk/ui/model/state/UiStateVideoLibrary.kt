package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState

/**
 * The selection of the video library.
 */
class UiStateVideoLibrary : ImglyState() {

    /** The index of the opened category. */
    var selectedCategory: Int = 0
        set(value) {
            field = value
            dispatchEvent(Event.SELECTED_CATEGORY_CHANGED)
        }

    object Event {
        const val SELECTED_CATEGORY_CHANGED = "UiStateVideoLibrary..SELECTED_CATEGORY_CHANGED"
    }
}
