/*
 * Connects a VideoTrimToolPanel to five state events, all of them handled on the main thread.
 * Video start and video stop call updatePlayState, while trim start, trim end and presentation
 * time call updateTimeViews. No handler reads forceUi, and no synchronous or worker-thread events
 * are declared. When a panel is added, the same two calls are posted through
 * ThreadUtils.runOnMainThread for any matching name in the inherited initStates.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.events.$EventCall_TrimSettings_END_TIME;
import ly.img.android.events.$EventCall_TrimSettings_START_TIME;
import ly.img.android.events.$EventCall_VideoState_PRESENTATION_TIME;
import ly.img.android.events.$EventCall_VideoState_VIDEO_START;
import ly.img.android.events.$EventCall_VideoState_VIDEO_STOP;
import ly.img.android.pesdk.backend.model.state.manager.$EventSet;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Internal class for java Event handling. Do not use.
 */
@Deprecated
@SuppressWarnings("all")
public class $VideoTrimToolPanel_EventAccessor extends $EventSet implements $EventCall_TrimSettings_START_TIME.MainThread<ly.img.android.pesdk.ui.panels.VideoTrimToolPanel>, $EventCall_TrimSettings_END_TIME.MainThread<ly.img.android.pesdk.ui.panels.VideoTrimToolPanel>, $EventCall_VideoState_VIDEO_START.MainThread<ly.img.android.pesdk.ui.panels.VideoTrimToolPanel>, $EventCall_VideoState_PRESENTATION_TIME.MainThread<ly.img.android.pesdk.ui.panels.VideoTrimToolPanel>, $EventCall_VideoState_VIDEO_STOP.MainThread<ly.img.android.pesdk.ui.panels.VideoTrimToolPanel> {

  private static final String[] synchronyEventNames = new String[]{};

  /**
   * The five entries match the five _MAIN_TREAD methods below.
   */
  private static final String[] mainThreadEventNames = new String[]{"TrimSettings.START_TIME", "TrimSettings.END_TIME", "VideoState.VIDEO_START", "VideoState.PRESENTATION_TIME", "VideoState.VIDEO_STOP"};

  private static final String[] workerThreadEventNames = new String[]{};

  /**
   * Casting to VideoTrimToolPanel makes any other type throw ClassCastException before the base
   * add runs. The base add then runs before the two initStates checks.
   */
  @Override
  public synchronized void add(Object object) {
    final ly.img.android.pesdk.ui.panels.VideoTrimToolPanel objectCasted = (ly.img.android.pesdk.ui.panels.VideoTrimToolPanel) object;
    super.add(objectCasted);


    // Either playback name leads to a single updatePlayState call, even if both are present.
    if (initStates.contains("VideoState.VIDEO_START") || initStates.contains("VideoState.VIDEO_STOP")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
        @Override
        public void run() {
          objectCasted.updatePlayState();
        }
      });
    }

    // Any of the three time-related names leads to a single updateTimeViews call.
    if (initStates.contains("VideoState.PRESENTATION_TIME") || initStates.contains("TrimSettings.START_TIME") || initStates.contains("TrimSettings.END_TIME")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
        @Override
        public void run() {
          objectCasted.updateTimeViews();
        }
      });
    }
  }

  /**
   * The getters return the shared static arrays, not copies.
   */
  @Override
  public String[] getSynchronyEventNames() {
    return synchronyEventNames;
  }

  @Override
  public String[] getMainThreadEventNames() {
    return mainThreadEventNames;
  }

  @Override
  public String[] getWorkerThreadEventNames() {
    return workerThreadEventNames;
  }

  /**
   * Trim start, trim end and presentation time all lead to updateTimeViews, whatever the value of
   * forceUi.
   */
  @Override
  public void $callEvent_TrimSettings_START_TIME_MAIN_TREAD(ly.img.android.pesdk.ui.panels.VideoTrimToolPanel object, boolean forceUi) {
    object.updateTimeViews();
  }

  @Override
  public void $callEvent_TrimSettings_END_TIME_MAIN_TREAD(ly.img.android.pesdk.ui.panels.VideoTrimToolPanel object, boolean forceUi) {
    object.updateTimeViews();
  }

  /**
   * Video start and video stop both call updatePlayState, which takes no arguments, so no state
   * model is passed to the panel.
   */
  @Override
  public void $callEvent_VideoState_VIDEO_START_MAIN_TREAD(ly.img.android.pesdk.ui.panels.VideoTrimToolPanel object, boolean forceUi) {
    object.updatePlayState();
  }

  @Override
  public void $callEvent_VideoState_PRESENTATION_TIME_MAIN_TREAD(ly.img.android.pesdk.ui.panels.VideoTrimToolPanel object, boolean forceUi) {
    object.updateTimeViews();
  }

  @Override
  public void $callEvent_VideoState_VIDEO_STOP_MAIN_TREAD(ly.img.android.pesdk.ui.panels.VideoTrimToolPanel object, boolean forceUi) {
    object.updatePlayState();
  }
}
