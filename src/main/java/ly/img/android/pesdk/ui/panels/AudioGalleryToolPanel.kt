/*
 * Lets the user browse audio tracks grouped by category, preview one, and commit it as the audio
 * overlay when the panel closes. Clicking a category fills the lower track list; clicking a track
 * updates the UI selection, mutes the video and plays the track through a preview player. A second
 * click on the same track clears it. Views are found in preAttach, which must run before
 * onAttached builds the adapters. The panel listens to the category list so that removing the
 * shown category refreshes the tracks, and onDetached drops that listener.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ly.img.android.Feature
import ly.img.android.pesdk.backend.decoder.sound.AudioSourcePlayer
import ly.img.android.pesdk.backend.model.config.AudioTrackAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.audio_composition.R
import ly.img.android.pesdk.ui.model.state.UiConfigAudio
import ly.img.android.pesdk.ui.model.state.UiStateAudio
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.panels.item.AudioTrackCategoryItem
import ly.img.android.pesdk.ui.panels.item.AudioTrackItem
import ly.img.android.pesdk.ui.widgets.DraggableExpandView
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews

/**
 * This panel shows the audio gallery of the audio tracks.
 *
 * @see UiConfigAudio
 */
class AudioGalleryToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler),
    DataSourceListAdapter.OnItemClickListener<AbstractIdItem>,
    DataSourceArrayList.Callback<AbstractIdItem> {

    override fun getLayoutResource(): Int = LAYOUT

    override fun feature() = Feature.AUDIO

    /**
     * Both lateinit pairs are set only in preAttach and onAttached, so touching them before
     * attachment throws.
     */
    private lateinit var categoryListView: RecyclerView
    private lateinit var categoryListAdapter: DataSourceListAdapter

    private lateinit var audioListView: RecyclerView
    private lateinit var audioListAdapter: DataSourceListAdapter

    /**
     * Nullable, unlike the lists; when absent, the show animator animates the track list instead
     * and no panel is opened.
     */
    private var expandView: DraggableExpandView? = null

    /**
     * Last track clicked while this panel instance is open; it starts null even if uiStateAudio
     * remembers a track, so the first click on that track selects it again rather than toggling it
     * off.
     */
    private var selectedEntry: AbstractIdItem? = null

    /**
     * Each state object is looked up once, when the panel is constructed.
     */
    private val uiConfig = stateHandler[UiConfigAudio::class]
    private val menuState = stateHandler[UiStateMenu::class]
    private val videoState = stateHandler[VideoState::class]
    private val assetConfig = stateHandler[AssetConfig::class]
    private val trimSettings = stateHandler[TrimSettings::class]
    private val uiStateAudio = stateHandler[UiStateAudio::class]
    private val audioComposition = stateHandler[AudioOverlaySettings::class]

    /**
     * Plays only the currently selected track; onBeforeDetach clears and stops it.
     */
    private val previewPlayer = AudioSourcePlayer()

    override fun preAttach(context: Context, view: View) {
        super.preAttach(context, view)
        expandView = view.findViewById(R.id.expandView)
        audioListView = view.findViewById(R.id.songList)
        categoryListView = view.findViewById(R.id.optionList)
    }

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        val audioTrackLists = uiConfig.audioTrackLists
        // Registers for removals in the category list, handled by listItemRemoved and
        // listItemsRemoved.
        audioTrackLists.addCallback(this)

        categoryListAdapter = DataSourceListAdapter()
        categoryListAdapter.setData(audioTrackLists)
        categoryListAdapter.onItemClickListener = this
        categoryListView.adapter = categoryListAdapter
        audioListAdapter = DataSourceListAdapter()
        audioListAdapter.onItemClickListener = this
        audioListView.adapter = audioListAdapter

        // Clears a remembered UI selection that no longer matches the committed overlay, e.g.
        // overlay null with a remembered track id; when both are null the ids match and nothing
        // changes.
        if (audioComposition.audioOverlay?.id != uiStateAudio.selectedAudioTrack?.id) {
            uiStateAudio.selectedAudioTrack = null
        }

        // Clicking the first category runs onItemClick, which loads its tracks; the highlight is
        // posted so it applies after the list has taken the new data.
        val firstCategory = categoryListAdapter.data.find { it is AudioTrackCategoryItem }
        if (firstCategory != null) {
            categoryListAdapter.dispatchOnItemClick(firstCategory)
            categoryListAdapter.setSelection(firstCategory)
            categoryListView.post {
                audioListAdapter.setSelection(uiStateAudio.selectedAudioTrack)
            }
        }
    }


    /**
     * The category list rises by its full height and the lower list by half its height, both
     * fading in over 300 ms.
     */
    override fun createShowAnimator(panelView: View): Animator {
        val lowerList = expandView ?: audioListView
        return AnimatorSet().apply {
            playTogether(
                    ObjectAnimator.ofFloat(categoryListView, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(
                            categoryListView,
                            "translationY",
                            categoryListView.height.toFloat(),
                            0f
                    ),
                    ObjectAnimator.ofFloat(lowerList, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(lowerList, "translationY", lowerList.height * .5f, 0f)
            )
            addListener(SetHardwareAnimatedViews(categoryListView, lowerList))
            duration = 300
        }
    }

    /**
     * Slides the whole panel down by the track list's height while fading it out.
     */
    override fun createExitAnimator(panelView: View): Animator {
        return AnimatorSet().apply {
            playTogether(
                    ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
                    ObjectAnimator.ofFloat(panelView, "translationY", 0f, audioListView.height.toFloat())
            )
            addListener(SetHardwareAnimatedViews(panelView))
            duration = 300
        }
    }

    /**
     * Stops the preview, then commits the choice unless changes are reverted; with revertChanges
     * true the previous overlay stays.
     */
    override fun onBeforeDetach(panelView: View, revertChanges: Boolean): Int {
        previewPlayer.setAudioSource(null)
        previewPlayer.stop()
        if (!revertChanges) {
            val assetMap = assetConfig.getAssetMap(AudioTrackAsset::class.java)
            // A cleared selection yields null here, which removes the overlay.
            val audioTrackAsset = uiStateAudio.selectedAudioTrack?.getData(assetMap)

            audioComposition.audioOverlay = audioTrackAsset
        }

        // Without an overlay the main menu opens; otherwise playback restarts from zero.
        if (audioComposition.audioOverlay == null) {
            menuState.openMainMenu()
        } else {
            videoState.setSeekTimeInNanoseconds(0L)
        }

        // Undoes the mute set while previewing, whether or not a track was committed.
        trimSettings.isMuted = false
        return super.onBeforeDetach(panelView, revertChanges)
    }


    /**
     * Serves both adapters, telling category and track items apart by type.
     */
    override fun onItemClick(entity: AbstractIdItem) {
        if (entity is AudioTrackCategoryItem) {
            val index = categoryListAdapter.getPosition(entity)
            // Stores the category by its adapter position; the removal callbacks compare indices
            // against it.
            uiStateAudio.setSelectedCategory(index)
            audioListView.scrollToPosition(0)
            audioListAdapter.setData(entity.audioTrackList)
            // Posted so the expand view opens after the new track data is laid out.
            expandView?.post { expandView?.open() }
        } else if (entity is AudioTrackItem) {
            // A second click on the same track clears the list highlight, the preview and the UI
            // selection.
            if (selectedEntry == entity) {
                audioListView.post {
                    audioListAdapter.setSelection(null)
                }
                selectedEntry = null
                previewPlayer.setAudioSource(null)
                uiStateAudio.selectedAudioTrack = null
            } else {
                selectedEntry = entity
                // Silences the video sound so the preview is heard alone; onBeforeDetach unmutes
                // it.
                trimSettings.isMuted = true
                uiStateAudio.selectedAudioTrack = entity
                val assetMap = assetConfig.getAssetMap(AudioTrackAsset::class.java)
                // If the asset cannot be resolved, the source becomes null.
                previewPlayer.setAudioSource(entity.getData(assetMap)?.audioSource)
            }
        }
    }

    /**
     * These three methods forward app lifecycle events to the preview player.
     */
    fun onAppPause() {
        previewPlayer.onAppPause()
    }

    fun onAppResume() {
        previewPlayer.onAppResume()
    }

    fun onAppStop() {
        previewPlayer.onAppStop()
    }

    /**
     * After 100 ms, if the removed index was the shown category, the item now at that index is
     * clicked. For example, with category 2 shown and item 2 removed, the former item 3 loads.
     */
    override fun listItemRemoved(data: MutableList<AbstractIdItem>, index: Int) {
        audioListView.postDelayed({
            if (uiStateAudio.selectedCategory == index) {
                categoryListAdapter.apply {
                    this.dispatchOnItemClick(index)
                    setSelection(index)
                }
            }
        }, 100)
    }

    /**
     * Same as the single removal, for a range: with fromIncluded 1, toExcluded 3 and category 2
     * shown, index 2 is clicked again.
     */
    override fun listItemsRemoved(
            data: MutableList<AbstractIdItem>,
            fromIncluded: Int,
            toExcluded: Int
    ) {
        audioListView.postDelayed({
            if (fromIncluded <= uiStateAudio.selectedCategory && toExcluded > uiStateAudio.selectedCategory) {
                categoryListAdapter.apply {
                    this.dispatchOnItemClick(uiStateAudio.selectedCategory)
                    setSelection(uiStateAudio.selectedCategory)
                }
            }
        }, 100)
    }

    companion object {
        /** Statehandler tool id for configuration */
        const val TOOL_ID = "imgly_tool_audio_gallery"

        private val LAYOUT = R.layout.imgly_panel_tool_audio_gallery
    }

    /**
     * Requires onAttached to have run, since it reads the lateinit adapter.
     */
    override fun onDetached() {
        // The category lists outlive the panel, so neither the panel nor its adapter keeps listening.
        uiConfig.audioTrackLists.removeCallback(this)
        uiConfig.audioTrackLists.removeCallback(categoryListAdapter)
    }

    override fun isCancelable(): Boolean = true

    /**
     * Names no settings classes for history.
     */
    override fun getHistorySettings(): Array<Class<out Settings<*>>> {
        return arrayOf()
    }

    /**
     * Additions, changes and pre-removal events need no action; only completed removals can drop
     * the shown category.
     */
    override fun listInvalid(data: MutableList<AbstractIdItem>) {}

    override fun listItemAdded(data: MutableList<AbstractIdItem>, index: Int) {}


    override fun listItemsAdded(
            data: MutableList<AbstractIdItem>,
            fromIncluded: Int,
            toExcluded: Int
    ) {
    }

    override fun beforeListItemRemoved(data: MutableList<AbstractIdItem>, index: Int) {}

    override fun beforeListItemsRemoved(
            data: MutableList<AbstractIdItem>,
            fromIncluded: Int,
            toExcluded: Int
    ) {
    }

    override fun listItemChanged(data: MutableList<AbstractIdItem>, index: Int) {}
}
