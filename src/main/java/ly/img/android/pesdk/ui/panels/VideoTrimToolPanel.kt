/*
 * Shows the trim tool's panel: a play/pause quick option, the current time within the trimmed
 * range and the trimmed length. AbstractToolPanel.attach calls preAttach, which finds the two text
 * views, and then onAttached, which wires the quick option list and fills every view once. After
 * that, updatePlayState and updateTimeViews refresh the toggle and the texts only when they are
 * called again. The panel fades in while sliding up from below, and it reverses both on exit, each
 * over 300 ms.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.TextView
import ly.img.android.Feature
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.ui.adapter.DataSourceInterface
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.video_trim.R
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews

/** Trims the start and end of the whole video; the [ly.img.android.pesdk.ui.widgets.TrimSlider] writes [TrimSettings]. */
open class VideoTrimToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {

  /**
   * Both state models are fetched once when the panel is constructed, and every later update reads
   * these same instances.
   */
  private val trimSettings: TrimSettings = stateHandler[TrimSettings::class]
  private val videoState: VideoState = stateHandler[VideoState::class]

  private var durationTextView: TextView? = null
  private var currentTimeTextView: TextView? = null
  private val quickListAdapter = DataSourceListAdapter()
  private val playToggle = ToggleOption(
    OPTION_PLAY_PAUSE, R.string.pesdk_editor_title_name, ImageSource.create(R.drawable.imgly_icon_play_pause_option)
  )

  /**
   * The array is empty, so attach records no initial history entry for this tool.
   */
  override fun getHistorySettings() = arrayOf<Class<out Settings<*>>>()

  override fun getLayoutResource() = R.layout.imgly_panel_tool_video_trim
  override fun feature() = Feature.TRIM

  /**
   * This runs before onAttached, so the views are already found when updateTimeViews first runs.
   * If the layout lacks either id, findViewById returns null and that text is skipped.
   */
  override fun preAttach(context: Context?, view: View) {
    super.preAttach(context, view)
    durationTextView = view.findViewById(R.id.duration)
    currentTimeTextView = view.findViewById(R.id.currentTime)
  }

  override fun onAttached(context: Context, panelView: View) {
    super.onAttached(context, panelView)
    // Without a quick option list no adapter is attached, but updatePlayState still sets the
    // toggle's state.
    panelView.findViewById<HorizontalListView?>(R.id.quickOptionList)?.also {
      quickListAdapter.setData(arrayListOf(playToggle))
      quickListAdapter.setOnItemClickListener(object : DataSourceListAdapter.OnItemClickListener<DataSourceInterface> {
        override fun onItemClick(dsi: DataSourceInterface) {
          // Any click toggles playback, because the toggle is the only item. The toggle shows the
          // new state only after updatePlayState runs again.
          if (videoState.isPlaying) videoState.stopVideo() else videoState.startVideo()
        }
      })
      it.adapter = quickListAdapter
    }
    // Both views are filled once on attach and stay as they are until these methods are called
    // again.
    updatePlayState()
    updateTimeViews()
  }

  override fun onDetached() {}

  fun updatePlayState() {
    // The toggle is marked enabled while the video plays, and then the adapter is asked to redraw
    // that item.
    playToggle.isEnabled = videoState.isPlaying
    quickListAdapter.invalidateItem(playToggle)
  }

  /** Shows the time since the trim start and the trimmed length, in whole minutes and seconds. */
  fun updateTimeViews() {
    currentTimeTextView?.apply {
      // The time is counted from the trim start and passed through butMin with 0. For example, a
      // playhead at 12.5 s with the trim start at 2 s gives 10.5 s, which timeText shows as 0
      // minutes 10 seconds.
      text = timeText(R.string.vesdk_trim_current_time, butMin(videoState.presentationTimeInNanoseconds - trimSettings.startTimeInNanoseconds, 0))
    }
    durationTextView?.apply {
      text = timeText(R.string.vesdk_trim_duration, butMin(trimSettings.trimDurationInNanoseconds, 0))
    }
  }

  private fun TextView.timeText(res: Int, nanos: Long): String {
    // Integer division drops the fraction, so 125_700_000_000 ns becomes 125 s, which is passed as
    // 2 and 5. The string resource must take minutes and then seconds as its two arguments.
    val seconds = nanos / 1_000_000_000L
    return resources.getString(res, seconds / 60, seconds % 60)
  }

  override fun createShowAnimator(panelView: View): Animator {
    return AnimatorSet().apply {
      // translationY starts at the panel's height, so the panel rises by one height while fading
      // in. If the view has not been laid out yet, its height is 0 and only the fade shows.
      playTogether(
        ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
        ObjectAnimator.ofFloat(panelView, "translationY", panelView.height.toFloat(), 0f)
      )
      addListener(SetHardwareAnimatedViews(panelView))
      duration = 300
    }
  }

  /**
   * onBeforeDetach returns this 300 ms duration, so AbstractToolPanel.detach removes the view from
   * its parent only after the animation has run.
   */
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

  companion object {
    /**
     * This is the id under which the panel is opened once it is registered with
     * UiStateMenu.registerTool.
     */
    const val TOOL_ID = "imgly_tool_trim"
    /**
     * This is the id of the play/pause toggle. The click listener ignores item ids, so the id only
     * labels the item.
     */
    const val OPTION_PLAY_PAUSE = 0
  }
}
