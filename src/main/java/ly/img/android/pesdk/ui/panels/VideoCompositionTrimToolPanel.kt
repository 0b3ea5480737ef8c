/*
 * Drives the panel that trims the composition part held in videoComposition.selectedVideo.
 * preAttach hands that part to the trim slider and binds the time labels. onAttached builds quick
 * options from the trim-view config and handles play/pause and delete; delete removes the selected
 * part, then notifies accept on the menu state. onDetach clears the selection before the base
 * detach runs. No settings are recorded in history, and updateTimeViews measures time within the
 * selected part rather than across the whole trim.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.TextView
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.ui.adapter.DataSourceInterface
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.video_composition.R
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews
import kotlin.math.floor

/** The VideoCompositionTrimToolPanel */
open class VideoCompositionTrimToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {

  private val videoComposition: VideoCompositionSettings = stateHandler[VideoCompositionSettings::class]
  private val trimSettings: TrimSettings = stateHandler[TrimSettings::class]
  private val videoState: VideoState = stateHandler[VideoState::class]
  private val menuState: UiStateMenu = stateHandler[UiStateMenu::class]
  private val uiConfig: UiConfigComposition = stateHandler[UiConfigComposition::class]

  private var durationTextView: TextView? = null

  private var currentTimeTextView: TextView? = null
  private var trimSliderView: TrimSlider? = null
  private val quickListAdapter = DataSourceListAdapter()
  private var quickOptionList: ArrayList<OptionItem>? = null

  /**
   * An empty array, so this panel records no local history.
   */
  override fun getHistorySettings() = arrayOf<Class<out Settings<*>>>()

  override fun getLayoutResource() = LAYOUT
  final override fun feature() = Feature.TRIM

  override fun preAttach(context: Context?, view: View) {
    super.preAttach(context, view)
    trimSliderView = view.findViewById(R.id.trimSlider)
    trimSliderView?.setAdvancedInformationMode(true)
    // The selection must already be set when the panel attaches, because the slider receives it
    // only here.
    trimSliderView?.setSelectedVideo(videoComposition.selectedVideo)

    durationTextView = view.findViewById(R.id.duration)
    currentTimeTextView = view.findViewById(R.id.currentTime)
  }

  override fun onDetach() {
    // The selection is cleared on every detach, before the base class detach runs.
    videoComposition.selectedVideo = null
    super.onDetach()
  }

  override fun onDetached() {

  }

  protected open fun onMenuChanged(historyState: HistoryState) {
    quickOptionList?.forEach {
      if (it is ToggleOption) {
        // Only play/pause can be on, and only while the video plays; every other toggle is
        // switched off.
        it.isEnabled = (it.id == OPTION_PLAY_PAUSE && videoState.isPlaying)
        quickListAdapter.invalidateItem(it)
      }
    }
  }

  override fun onAttached(context: Context, panelView: View) {
    super.onAttached(context, panelView)
    panelView.findViewById<HorizontalListView?>(R.id.quickOptionList)?.apply {

      quickOptionList = createQuickOptionList()
      quickListAdapter.setData(quickOptionList)

      quickListAdapter.setOnItemClickListener(object : DataSourceListAdapter.OnItemClickListener<DataSourceInterface> {
        override fun onItemClick(dsi: DataSourceInterface) {
          when ((dsi as? OptionItem)?.id ?: -1) {
            OPTION_PLAY_PAUSE -> {
              if (videoState.isPlaying) videoState.stopVideo()
              else videoState.startVideo()
            }
            OPTION_DELETE -> {
              // Removes the selected part, then notifies accept on the menu state.
              videoComposition.removeCompositionPart(videoComposition.selectedVideo)
              menuState.notifyAcceptClicked()
            }
          }
        }
      })
      // Inside apply this sets the adapter of the found list view; nothing is wired if the layout
      // has no quickOptionList.
      adapter = quickListAdapter
    }
  }

  protected open fun createQuickOptionList(): ArrayList<OptionItem> {
    return uiConfig.quickOptionListTrimView
  }

  override fun isCancelable() = false


  open fun updateTimeViews() {
    // Labels are left untouched when no part is selected.
    videoComposition.selectedVideo?.apply {
      // The global playback time is mapped into the part, and then the part's trim start is
      // subtracted, clamped at 0.
      val currentTime = butMin(
        getInternalPresentationTimeInNano(videoState.presentationTimeInNanoseconds) - trimStartInNanoseconds, 0
      )
      // The shown duration is the part's own length on the timeline, and is never below zero.
      val duration = butMin(globalEndInNanoseconds - globalStartInNanoseconds, 0)

      currentTimeTextView?.apply {
        // Truncated to whole seconds before splitting. For example, 61.9 s becomes 61, which is 1
        // min 1 s.
        val durInSec = (currentTime / 1e9).toLong().toFloat()
        val minDur = floor(durInSec / 60f).toLong()
        val secDur = (durInSec - minDur * 60f).toLong()

        text = resources.getString(
          R.string.vesdk_trim_current_time,
          minDur, secDur
        )
      }
      durationTextView?.apply {
        val durInSec = (duration / 1e9).toLong().toFloat()
        val minDur = floor(durInSec / 60f).toLong()
        val secDur = (durInSec - minDur * 60f).toLong()

        text = resources.getString(
          R.string.vesdk_trim_duration,
          minDur, secDur
        )
      }
    }
  }


  override fun createShowAnimator(panelView: View): Animator {
    return AnimatorSet().apply {
      playTogether(
        ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
        ObjectAnimator.ofFloat(panelView, "translationY", panelView.height.toFloat(), 0f)
      )
      addListener(SetHardwareAnimatedViews(panelView))
      duration = 300
    }
  }

  override fun createExitAnimator(panelView: View): Animator {
    return AnimatorSet().apply {
      playTogether(
        ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
        ObjectAnimator.ofFloat(panelView, "translationY", 0f, panelView.height.toFloat())
      )
      addListener(SetHardwareAnimatedViews(panelView))
      // Exit runs at 600 ms, twice the 300 ms of the show animation.
      duration = 600
    }
  }

  companion object {
    const val TOOL_ID = "imgly_tool_composition_trim"
    private val LAYOUT = R.layout.imgly_panel_tool_video_composition_trim

    /**
     * These ids differ from the composition panel's, where play/pause is 0. Items in
     * quickOptionListTrimView must use 2 and 3.
     */
    const val OPTION_PLAY_PAUSE = 2
    const val OPTION_DELETE = 3
  }
}
