/*
 * Drives the video composition tool panel. preAttach binds the duration and current-time labels
 * and the trim slider from the inflated layout. onAttached then fills a horizontal quick-option
 * list from the UI config and routes taps to play/pause, undo or redo. Trim and composition
 * settings are the history settings, saved at history level 1 by createHistoryEntry and restored
 * through undo and redo. canDetach refuses to close while the composition is empty and the loaded
 * source is empty; in that case onDetachPrevented asks the menu state to handle a close click.
 * updateTimeViews, onMenuChanged and onUpdateVisibility refresh labels, toggle states and panel
 * visibility from the shared state.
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
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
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

/** The VideoCompositionToolPanel */
open class VideoCompositionToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {

  private val videoComposition: VideoCompositionSettings = stateHandler[VideoCompositionSettings::class]
  private val trimSettings: TrimSettings = stateHandler[TrimSettings::class]
  private val videoState: VideoState = stateHandler[VideoState::class]
  private val loadState: LoadState = stateHandler[LoadState::class]
  private val uiConfig: UiConfigComposition = stateHandler[UiConfigComposition::class]

  /**
   * Null until preAttach runs, and still null if the layout lacks the id, so every use goes
   * through a safe call.
   */
  private var durationTextView: TextView? = null

  private var currentTimeTextView: TextView? = null
  private var trimView: TrimSlider? = null
  /**
   * Holds the show or exit animation currently running, so the next visibility change can cancel
   * it first.
   */
  private var visibilityAnimationSet: Animator? = null
  private val quickListAdapter = DataSourceListAdapter()
  /**
   * Null until onAttached finds the list view, so onMenuChanged does nothing before that point.
   */
  private var quickOptionList: ArrayList<OptionItem>? = null

  /**
   * Undo and redo snapshots cover both trim and composition settings.
   */
  override fun getHistorySettings() = arrayOf<Class<out ImglySettings>>(TrimSettings::class.java, VideoCompositionSettings::class.java)

  override fun getLayoutResource() = LAYOUT
  final override fun feature() = Feature.COMPOSITION

  override fun preAttach(context: Context?, view: View) {
    super.preAttach(context, view)
    durationTextView = view.findViewById(R.id.duration)
    currentTimeTextView = view.findViewById(R.id.currentTime)

    trimView = view.findViewById(R.id.trimSlider)
    trimView?.setAdvancedInformationMode(true)
  }

  /**
   * The part list is read under its read lock, so the video list cannot change during the check.
   * An empty composition over an EMPTY source returns false; any other case allows the detach.
   */
  override fun canDetach(): Boolean =
    videoComposition.acquirePartListReadLock {
      if (videoComposition.videos.isEmpty() && loadState.videoSource?.sourceType == VideoSource.SOURCE_TYPE.EMPTY) {
        return@acquirePartListReadLock false
      }
      true
    }

  override fun onDetachPrevented(isCancel: Boolean?) {
    super.onDetachPrevented(isCancel)
    // close the menu if one tries to close the last video/image from the composition.
    stateHandler[UiStateMenu::class].notifyCloseClicked()
  }

  override fun onDetached() {

  }

  override fun onAttached(context: Context, panelView: View) {
    super.onAttached(context, panelView)
    val quickOptionListView = panelView.findViewById<HorizontalListView?>(R.id.quickOptionList)
    if (quickOptionListView != null) {

      quickOptionList = createQuickOptionList()
      this.quickListAdapter.setData(quickOptionList)

      this.quickListAdapter.setOnItemClickListener(object : DataSourceListAdapter.OnItemClickListener<DataSourceInterface> {
        override fun onItemClick(dsi: DataSourceInterface) {
          // Items that are not OptionItem, and unknown ids, map to -1 and match no branch.
          when ((dsi as? OptionItem)?.id ?: -1) {
            OPTION_PLAY_PAUSE -> {
              if (videoState.isPlaying) videoState.stopVideo()
              else videoState.startVideo()
            }
            OPTION_UNDO -> undoLocalState()
            OPTION_REDO -> redoLocalState()
          }
        }
      })

      quickOptionListView.adapter = this.quickListAdapter
    }
  }

  protected open fun createQuickOptionList(): ArrayList<OptionItem> {
    return uiConfig.quickOptionList
  }

  @JvmName("onUpdateVisibility\$pesdk_mobile_ui_video_composition_release")
  internal fun onUpdateVisibility(menu: UiStateMenu) {
    // Cancelling first keeps two animators from writing alpha and translationY at the same time.
    visibilityAnimationSet?.cancel()

    // When this panel is the current tool it slides in. Otherwise the exit animation runs at
    // double length, 300 ms becoming 600 ms.
    visibilityAnimationSet =
      if (menu.currentTool == this) createShowAnimator(toolView)
      else createExitAnimator(toolView).apply {
        duration *= 2
      }

    visibilityAnimationSet!!.start()
  }


  override fun isCancelable() = false

  /**
   * Level 1 is the level used by saveLocalState, by undo and redo, and by the hasUndoState and
   * hasRedoState checks.
   */
  override fun getHistoryLevel() = 1


  protected open fun onMenuChanged(historyState: HistoryState) {
    quickOptionList?.forEach {
      if (it is ToggleOption) {
        // Play/pause is on while the video plays, and undo or redo is on when history has a state
        // at this level. Options that are not ToggleOption are left as they are.
        it.isEnabled = (it.id == OPTION_PLAY_PAUSE && videoState.isPlaying) ||
            (it.id == OPTION_UNDO && historyState.hasUndoState(historyLevel)) ||
            (it.id == OPTION_REDO && historyState.hasRedoState(historyLevel))
        quickListAdapter.invalidateItem(it)
      }
    }
  }

  open fun createHistoryEntry() {
    saveLocalState()
  }


  override fun createShowAnimator(panelView: View): Animator {
    return AnimatorSet().apply {
      // Fades in while sliding up from one panel height below to 0. The height is read when the
      // animator is built, so a panel not yet laid out only fades.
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
      duration = 300
    }
  }

  open fun updateTimeViews() {
    // Time since the trim start, clamped at 0, so positions before the start show 0:00.
    val currentTime = butMin(videoState.presentationTimeInNanoseconds - trimSettings.startTimeInNanoseconds, 0)
    // A negative end means no trim end is set, so the full video length is used. For example, with
    // start 2e9 ns, end -1 and length 10e9 ns, the label shows 8 seconds.
    val currentEnd = if (trimSettings.endTimeInNanoseconds < 0L) videoState.durationInNanoseconds else trimSettings.endTimeInNanoseconds
    val duration = butMin(currentEnd - trimSettings.startTimeInNanoseconds, 0)

    currentTimeTextView?.apply {
      // Whole seconds are taken first and then split. For example, 125.7 s becomes 125, which is 2
      // min 5 s.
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

  companion object {
    const val TOOL_ID = "imgly_tool_composition"
    private val LAYOUT = R.layout.imgly_panel_tool_video_composition

    /**
     * Option ids must match the ids of the items in uiConfig.quickOptionList.
     */
    const val OPTION_PLAY_PAUSE = 0
    private const val OPTION_UNDO = 1
    private const val OPTION_REDO = 2
  }
}
