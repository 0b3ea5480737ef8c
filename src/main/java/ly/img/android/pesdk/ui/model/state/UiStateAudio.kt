/*
 * Holds the audio gallery's selection: the opened category index and the selected track. The
 * category index is private and changes only through setSelectedCategory.
 */
package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.ui.panels.item.AudioTrackItem

/**
 * The selection of the audio gallery.
 */
class UiStateAudio : ImglyState() {

    private var category = 0

    /** The index of the opened category. */
    val selectedCategory: Int
        get() = category

    fun setSelectedCategory(index: Int) {
        category = index
        // Dispatched after the index is stored, so listeners read the new value. It also fires
        // when the same index is set again. selectedAudioTrack changes without any event.
        dispatchEvent(Event.SELECTED_CATEGORY_CHANGED)
    }

    var selectedAudioTrack: AudioTrackItem? = null

    object Event {
        const val SELECTED_CATEGORY_CHANGED = "UiStateAudio..SELECTED_CATEGORY_CHANGED"
    }
}
