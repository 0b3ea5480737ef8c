/*
 * Runs the audio overlay tool panel. It shows the chosen track's title and artist, a slider that
 * writes the overlay's audio level, and a quick option list that toggles playback or removes the
 * overlay. The state objects are fetched once when the panel is built. preAttach wires the title
 * and slider, and onAttached wires the option list and opens the audio gallery when no overlay is
 * set yet. Visibility changes cancel any running animator before starting a show or exit animator.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.TextView
import ly.img.android.Feature
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.config.AudioTrackAsset
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceInterface
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.audio_composition.R
import ly.img.android.pesdk.ui.model.state.UiConfigAudio
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.SeekSlider
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews

open class AudioOverlayOptionsToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {

    /**
     * Holds the running visibility animator so that the next visibility change can cancel it
     * before starting another.
     */
    private var visibilityAnimationSet: Animator? = null
    private var seekBar: SeekSlider? = null
    private var titleTextView: TextView? = null

    private val videoComposition = stateHandler[VideoCompositionSettings::class.java]
    private val audioComposition = stateHandler[AudioOverlaySettings::class.java]
    private val videoState = stateHandler[VideoState::class.java]
    private val menuState = stateHandler[UiStateMenu::class.java]
    private val loadState = stateHandler[LoadState::class.java]
    private val uiConfig = stateHandler[UiConfigAudio::class.java]

    override fun getLayoutResource(): Int = LAYOUT

    final override fun feature(): Feature = Feature.TRIM

    override fun preAttach(context: Context?, view: View) {
        super.preAttach(context, view)
        titleTextView = view.findViewById(R.id.title)
        // Cleared first, then onOverlayAudioChange fills it from the current overlay.
        titleTextView?.text = ""
        onOverlayAudioChange()

        seekBar = view.findViewById(R.id.seekBar)
        seekBar?.toolTipLabelMaker = AudioOverlayTooltipLabelMaker(view)
        // The range is -1 to 1, it snaps to 0 and fills outward from 0. Every value change is
        // written straight into audioLevel, and releasing the thumb does nothing more.
        seekBar?.run {
            setMin(-1F)
            setMax(+1F)
            snapValue = 0F
            neutralStartPoint = 0F

            value = audioComposition.audioLevel

            setOnSeekBarChangeListener(object : SeekSlider.OnSeekBarChangeListener {
                override fun onOnSeekBarValueChange(bar: SeekSlider?, value: Float) {
                    audioComposition.audioLevel = value
                }

                override fun onOnSeekBarThumbLeaved(bar: SeekSlider?, value: Float) {}
            })
        }
    }

    @JvmName("onOverlayAudioChange\$pesdk_mobile_ui_audio_composition_release")
    internal fun onOverlayAudioChange() {
        // Does nothing before preAttach has found the title view.
        val textView: TextView? = titleTextView

        if (textView != null) {
            val audioOverlay: AudioTrackAsset? = audioComposition.audioOverlay

            // Empty strings count as missing. For example, title "Song" with artist "" leaves only
            // "Song" to show.
            val title: String? = audioOverlay?.title?.run { if (isEmpty()) null else this }
            val artist: String? = audioOverlay?.artist?.run { if (isEmpty()) null else this }

            // Only when both values are present is the formatted string used, with null fetch
            // results replaced by "". Otherwise the one present value is shown, or null when the
            // overlay is absent or both values are empty.
            if (title != null && artist != null) {
                textView.setText(
                    textView.resources.getString(
                        R.string.vesdk_audio_composition_title,
                        audioOverlay.fetchTitle() ?: "",
                        audioOverlay.fetchArtist() ?: ""
                    )
                )
            } else {
                textView.setText(title ?: artist)
            }
        }
    }

    override fun canDetach(): Boolean {
        // This tool can not be removed if both of these things are true
        // 1. You have no sources
        // 2. The source is not a video, like the empty scene
        videoComposition.acquirePartListReadLock()

        // The read lock keeps the part list stable while it is checked, and finally releases it
        // even if the check throws. No parts together with an EMPTY source gives false. A null
        // videoSource compares unequal to EMPTY, so it allows detaching.
        try {
            return videoComposition.videos.isNotEmpty() || loadState.videoSource?.sourceType != VideoSource.SOURCE_TYPE.EMPTY

        } finally {
            videoComposition.releasePartListReadLock()
        }
    }

    override fun onDetachPrevented(isCancel: Boolean?) {
        super.onDetachPrevented(isCancel)

        // A refused detach is passed on as a close click on the menu state.
        stateHandler[UiStateMenu::class.java].notifyCloseClicked()
    }

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)

        // Runs only if the layout has this list. The list is kept in quickOptionList so that
        // onMenuChanged can update its toggles later.
        panelView.findViewById<HorizontalListView?>(R.id.quickOptionList)?.let {
            quickOptionList = createQuickOptionList()
            quickListAdapter.setData(quickOptionList)
            quickListAdapter.setOnItemClickListener(object : DataSourceListAdapter.OnItemClickListener<DataSourceInterface> {
                override fun onItemClick(dsi: DataSourceInterface) {
                    // Items that are not OptionItem map to -1, which matches no branch, so they
                    // are ignored.
                    when ((dsi as? OptionItem)?.id ?: -1) {
                        OPTION_PLAY_PAUSE -> if (videoState.isPlaying()) {
                            videoState.stopVideo()
                        } else {
                            videoState.startVideo()
                        }
                        OPTION_DELETE -> {
                            // Removing the overlay leaves this panel with nothing to edit, so the
                            // main menu is opened.
                            audioComposition.audioOverlay = null
                            menuState.openMainMenu()
                        }
                    }
                }
            })
            it.adapter = quickListAdapter
        }

        // With no overlay yet, the gallery sub tool opens so that a track can be chosen.
        if (audioComposition.audioOverlay == null) {
            menuState.openSubTool(AudioGalleryToolPanel.TOOL_ID)
        }
    }

    private var quickOptionList: ArrayList<OptionItem>? = null
    private val quickListAdapter = DataSourceListAdapter()
    /**
     * Subclasses can override this to supply other options. By default it returns the configured
     * list.
     */
    protected open fun createQuickOptionList(): ArrayList<OptionItem> = uiConfig.quickOptionList

    @JvmName("onUpdateVisibility\$pesdk_mobile_ui_audio_composition_release")
    internal fun onUpdateVisibility(menu: UiStateMenu) {
        visibilityAnimationSet?.cancel()

        // Needs toolView to be set, or the !! throws. The exit duration is doubled from 300 to 600
        // ms.
        visibilityAnimationSet = if (menu.getCurrentTool() == this) {
            createShowAnimator(toolView!!)
        } else {
            createExitAnimator(toolView!!).apply {
                duration *= 2
            }
        }

        visibilityAnimationSet?.start()
    }

    @Suppress("unused")
    protected open fun onMenuChanged(historyState: HistoryState) {
        quickOptionList?.forEach {
            if (it is ToggleOption) {
                // Each ToggleOption is enabled only if it is the play/pause option and the video
                // is playing, so every other toggle is switched off. invalidateItem makes the
                // adapter redraw it.
                it.setEnabled(it.id == OPTION_PLAY_PAUSE && videoState.isPlaying())
                quickListAdapter.invalidateItem(it)
            }
        }
    }

    override fun createShowAnimator(panelView: View): Animator {
        // The exit animator hides the view at once while an overlay is set, so showing undoes that.
        panelView.visibility = View.VISIBLE
        return AnimatorSet().apply {
            // Fades in from alpha 0 while sliding up by the view's height. For example, a view 200
            // px tall starts 200 px below its place.
            playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 0F, 1F),
                ObjectAnimator.ofFloat(panelView, "translationY", panelView.height.toFloat(), 0F)
            )
            addListener(SetHardwareAnimatedViews(panelView))
            duration = 300L
        }
    }

    override fun createExitAnimator(panelView: View): Animator {
        // With an overlay set, the view is gone at once, so the exit animation has no visible
        // effect. Without an overlay it fades and slides down.
        if (audioComposition.audioOverlay != null) {
            panelView.visibility = View.GONE
        }
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", panelView.alpha, 0F),
                ObjectAnimator.ofFloat(panelView, "translationY", 0F, panelView.height.toFloat())
            )
            addListener(SetHardwareAnimatedViews(panelView))
            duration = 300L
        }
    }

    override fun onDetached() {
    }

    /**
     * This panel registers no settings for history.
     */
    override fun getHistorySettings(): Array<Class<out Settings<*>>?> = arrayOf()

    override fun isCancelable() = false

    companion object {
        private val LAYOUT = R.layout.imgly_panel_tool_audio_composition
        const val TOOL_ID = "imgly_tool_audio_overlay_options"
        /**
         * These ids are matched in onItemClick and onMenuChanged, so the configured option items
         * must use the same values.
         */
        const val OPTION_PLAY_PAUSE = 0
        const val OPTION_DELETE = 1
    }
}
