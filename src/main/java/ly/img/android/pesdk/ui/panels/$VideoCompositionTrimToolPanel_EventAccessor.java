/*
 * Connects a VideoCompositionTrimToolPanel to nine state events, all of them handled on the main
 * thread. No synchronous or worker-thread events are declared, and no createHistoryEntry
 * scheduling takes place. Six events (history undo, redo and creation, mute state, video start and
 * video stop) call onMenuChanged with the HistoryState model. The other three (presentation time,
 * trim start and trim end) call updateTimeViews. No handler reads forceUi. When a panel is added,
 * the same two calls are posted for any matching name in the inherited initStates.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.events.$EventCall_HistoryState_HISTORY_CREATED;
import ly.img.android.events.$EventCall_HistoryState_REDO;
import ly.img.android.events.$EventCall_HistoryState_UNDO;
import ly.img.android.events.$EventCall_TrimSettings_END_TIME;
import ly.img.android.events.$EventCall_TrimSettings_MUTE_STATE;
import ly.img.android.events.$EventCall_TrimSettings_START_TIME;
import ly.img.android.events.$EventCall_VideoState_PRESENTATION_TIME;
import ly.img.android.events.$EventCall_VideoState_VIDEO_START;
import ly.img.android.events.$EventCall_VideoState_VIDEO_STOP;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.manager.$EventSet;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Internal class for java Event handling. Do not use.
 */
@Deprecated
@SuppressWarnings("all")
public class $VideoCompositionTrimToolPanel_EventAccessor extends $EventSet implements $EventCall_TrimSettings_START_TIME.MainThread<ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel>, $EventCall_HistoryState_UNDO.MainThread<ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel>, $EventCall_HistoryState_REDO.MainThread<ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel>, $EventCall_HistoryState_HISTORY_CREATED.MainThread<ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel>, $EventCall_TrimSettings_END_TIME.MainThread<ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel>, $EventCall_VideoState_VIDEO_START.MainThread<ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel>, $EventCall_TrimSettings_MUTE_STATE.MainThread<ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel>, $EventCall_VideoState_PRESENTATION_TIME.MainThread<ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel>, $EventCall_VideoState_VIDEO_STOP.MainThread<ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel> {

  /**
   * Empty, so this accessor declares no handlers outside the main-thread group.
   */
  private static final String[] synchronyEventNames = new String[]{};

  /**
   * The nine entries match the nine _MAIN_TREAD methods below, one each.
   */
  private static final String[] mainThreadEventNames = new String[]{"TrimSettings.START_TIME", "HistoryState.UNDO", "HistoryState.REDO", "HistoryState.HISTORY_CREATED", "TrimSettings.END_TIME", "VideoState.VIDEO_START", "TrimSettings.MUTE_STATE", "VideoState.PRESENTATION_TIME", "VideoState.VIDEO_STOP"};

  private static final String[] workerThreadEventNames = new String[]{};

  /**
   * Casting to VideoCompositionTrimToolPanel makes any other type fail with ClassCastException
   * before the base add. After the base add, the two blocks below post panel calls through
   * ThreadUtils.runOnMainThread for names found in initStates.
   */
  @Override
  public synchronized void add(Object object) {
    final ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel objectCasted = (ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel) object;
    super.add(objectCasted);


    // Any of these six names posts one onMenuChanged call, however many of them are present.
    if (initStates.contains("HistoryState.UNDO") || initStates.contains("HistoryState.REDO") || initStates.contains("HistoryState.HISTORY_CREATED") || initStates.contains("TrimSettings.MUTE_STATE") || initStates.contains("VideoState.VIDEO_START") || initStates.contains("VideoState.VIDEO_STOP")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
        @Override
        public void run() {
          objectCasted.onMenuChanged(getStateModel(HistoryState.class));
        }
      });
    }

    // Any of these three names posts one updateTimeViews call. For example, if START_TIME and
    // END_TIME are both present, the call still happens only once.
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
   * The trim start, trim end and presentation time handlers all call only updateTimeViews,
   * whatever the value of forceUi.
   */
  @Override
  public void $callEvent_TrimSettings_START_TIME_MAIN_TREAD(ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel object, boolean forceUi) {
    object.updateTimeViews();
  }

  /**
   * The undo, redo and history-created handlers pass the current HistoryState model to
   * onMenuChanged.
   */
  @Override
  public void $callEvent_HistoryState_UNDO_MAIN_TREAD(ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel object, boolean forceUi) {
    object.onMenuChanged(getStateModel(HistoryState.class));
  }

  @Override
  public void $callEvent_HistoryState_REDO_MAIN_TREAD(ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel object, boolean forceUi) {
    object.onMenuChanged(getStateModel(HistoryState.class));
  }

  @Override
  public void $callEvent_HistoryState_HISTORY_CREATED_MAIN_TREAD(ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel object, boolean forceUi) {
    object.onMenuChanged(getStateModel(HistoryState.class));
  }

  @Override
  public void $callEvent_TrimSettings_END_TIME_MAIN_TREAD(ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel object, boolean forceUi) {
    object.updateTimeViews();
  }

  /**
   * Video start, video stop and mute changes also go through onMenuChanged with the HistoryState
   * model, so the menu is refreshed on playback and mute changes as well as on history changes.
   */
  @Override
  public void $callEvent_VideoState_VIDEO_START_MAIN_TREAD(ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel object, boolean forceUi) {
    object.onMenuChanged(getStateModel(HistoryState.class));
  }

  @Override
  public void $callEvent_TrimSettings_MUTE_STATE_MAIN_TREAD(ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel object, boolean forceUi) {
    object.onMenuChanged(getStateModel(HistoryState.class));
  }

  @Override
  public void $callEvent_VideoState_PRESENTATION_TIME_MAIN_TREAD(ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel object, boolean forceUi) {
    object.updateTimeViews();
  }

  @Override
  public void $callEvent_VideoState_VIDEO_STOP_MAIN_TREAD(ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel object, boolean forceUi) {
    object.onMenuChanged(getStateModel(HistoryState.class));
  }
}
