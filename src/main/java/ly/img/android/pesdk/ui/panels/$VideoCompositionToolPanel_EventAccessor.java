/*
 * Connects a VideoCompositionToolPanel to state events by listing the event names it handles and
 * turning each one into a call on the panel. Four events are handled synchronously. Unless forceUi
 * is set, each of them passes the panel to the shared createHistoryEntry TimeOutObject, whose
 * callback then calls createHistoryEntry on that panel. Ten events are handled on the main thread
 * and lead to one of three panel methods: onUpdateVisibility with the UiStateMenu model,
 * onMenuChanged with the HistoryState model, or updateTimeViews. When a panel is added, add posts
 * the same three calls for any of these names found in the inherited initStates.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.events.$EventCall_HistoryState_HISTORY_CREATED;
import ly.img.android.events.$EventCall_HistoryState_REDO;
import ly.img.android.events.$EventCall_HistoryState_UNDO;
import ly.img.android.events.$EventCall_TrimSettings_END_TIME;
import ly.img.android.events.$EventCall_TrimSettings_MUTE_STATE;
import ly.img.android.events.$EventCall_TrimSettings_START_TIME;
import ly.img.android.events.$EventCall_UiStateMenu_TOOL_STACK_CHANGED;
import ly.img.android.events.$EventCall_VideoCompositionSettings_VIDEO_LIST_CHANGED;
import ly.img.android.events.$EventCall_VideoCompositionSettings_VIDEO_START_TIME;
import ly.img.android.events.$EventCall_VideoState_PRESENTATION_TIME;
import ly.img.android.events.$EventCall_VideoState_VIDEO_START;
import ly.img.android.events.$EventCall_VideoState_VIDEO_STOP;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.manager.$EventSet;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk.utils.TimeOutObject;

/**
 * Internal class for java Event handling. Do not use.
 */
@Deprecated
@SuppressWarnings("all")
public class $VideoCompositionToolPanel_EventAccessor extends $EventSet implements $EventCall_TrimSettings_END_TIME.Synchrony<ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel>, $EventCall_TrimSettings_END_TIME.MainThread<ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel>, $EventCall_VideoState_VIDEO_START.MainThread<ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel>, $EventCall_VideoCompositionSettings_VIDEO_LIST_CHANGED.Synchrony<ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel>, $EventCall_TrimSettings_MUTE_STATE.MainThread<ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel>, $EventCall_VideoState_VIDEO_STOP.MainThread<ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel>, $EventCall_UiStateMenu_TOOL_STACK_CHANGED.MainThread<ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel>, $EventCall_VideoCompositionSettings_VIDEO_START_TIME.Synchrony<ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel>, $EventCall_TrimSettings_START_TIME.MainThread<ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel>, $EventCall_TrimSettings_START_TIME.Synchrony<ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel>, $EventCall_HistoryState_UNDO.MainThread<ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel>, $EventCall_HistoryState_REDO.MainThread<ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel>, $EventCall_HistoryState_HISTORY_CREATED.MainThread<ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel>, $EventCall_VideoState_PRESENTATION_TIME.MainThread<ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel> {

  // Names handled by the $callEvent methods without the _MAIN_TREAD suffix, one entry per such
  // method. TrimSettings.END_TIME and TrimSettings.START_TIME also appear in the main-thread list,
  // so each of those two events has a handler in both groups.
  private static final String[] synchronyEventNames = new String[]{"TrimSettings.END_TIME", "VideoCompositionSettings.VIDEO_LIST_CHANGED", "VideoCompositionSettings.VIDEO_START_TIME", "TrimSettings.START_TIME"};

  // Names handled by the _MAIN_TREAD methods; the ten entries match the ten such methods below.
  private static final String[] mainThreadEventNames = new String[]{"TrimSettings.END_TIME", "VideoState.VIDEO_START", "TrimSettings.MUTE_STATE", "VideoState.VIDEO_STOP", "UiStateMenu.TOOL_STACK_CHANGED", "TrimSettings.START_TIME", "HistoryState.UNDO", "HistoryState.REDO", "HistoryState.HISTORY_CREATED", "VideoState.PRESENTATION_TIME"};

  // No worker-thread events are declared, so getWorkerThreadEventNames returns an empty array.
  private static final String[] workerThreadEventNames = new String[]{};

  // One TimeOutObject per accessor, shared by all four synchrony handlers. Each handler calls
  // setTimeOut(100, panel) on it, and the callback set here invokes createHistoryEntry on the
  // panel it receives.
  private TimeOutObject<ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel> createHistoryEntry = new TimeOutObject<ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel>().setCallback(new TimeOutObject.Callback<ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel>() {
    @Override
    public void onTimeOut(ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel object) {
      object.createHistoryEntry();
    }
  });

  // The cast means that adding any object other than a VideoCompositionToolPanel throws
  // ClassCastException before the base class receives it. After the base add, each block below
  // checks initStates for a group of event names and posts, through ThreadUtils.runOnMainThread,
  // the same panel call that the matching handlers make.
  @Override
  public synchronized void add(Object object) {
    final ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel objectCasted = (ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel) object;
    // The base add runs before any of the initStates checks below.
    super.add(objectCasted);


    // Makes the same call as the TOOL_STACK_CHANGED handler, but with no forceUi check, since
    // there is no forceUi value here.
    if (initStates.contains("UiStateMenu.TOOL_STACK_CHANGED")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
        @Override
        public void run() {
          objectCasted.onUpdateVisibility$pesdk_mobile_ui_video_composition_release(getStateModel(UiStateMenu.class));
        }
      });
    }

    // Any of these six names leads to a single onMenuChanged runnable. For example, if both UNDO
    // and MUTE_STATE are present, only one call is posted.
    if (initStates.contains("HistoryState.UNDO") || initStates.contains("HistoryState.REDO") || initStates.contains("HistoryState.HISTORY_CREATED") || initStates.contains("TrimSettings.MUTE_STATE") || initStates.contains("VideoState.VIDEO_START") || initStates.contains("VideoState.VIDEO_STOP")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
        @Override
        public void run() {
          objectCasted.onMenuChanged(getStateModel(HistoryState.class));
        }
      });
    }

    // Likewise, the three time-related names lead to at most one updateTimeViews call.
    if (initStates.contains("VideoState.PRESENTATION_TIME") || initStates.contains("TrimSettings.START_TIME") || initStates.contains("TrimSettings.END_TIME")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
        @Override
        public void run() {
          objectCasted.updateTimeViews();
        }
      });
    }
  }

  // The three getters return the static arrays themselves, so a change a caller makes to an array
  // would be seen by every instance of this accessor.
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

  // When forceUi is true, this returns without scheduling anything; otherwise it hands the panel
  // to createHistoryEntry with the value 100. The VIDEO_LIST_CHANGED, VIDEO_START_TIME and
  // START_TIME synchrony handlers share this same body.
  @Override
  public void $callEvent_TrimSettings_END_TIME(ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel object, boolean forceUi) {
    if (forceUi) {
      return;
    }

    createHistoryEntry.setTimeOut(100, object);
  }

  // Main-thread handler for END_TIME; it ignores forceUi and always refreshes the time views.
  @Override
  public void $callEvent_TrimSettings_END_TIME_MAIN_TREAD(ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel object, boolean forceUi) {
    object.updateTimeViews();
  }

  // Playback start refreshes the panel through onMenuChanged and passes the HistoryState model,
  // not any video state.
  @Override
  public void $callEvent_VideoState_VIDEO_START_MAIN_TREAD(ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel object, boolean forceUi) {
    object.onMenuChanged(getStateModel(HistoryState.class));
  }

  // Uses the same forceUi gate and createHistoryEntry scheduling as the END_TIME synchrony
  // handler.
  @Override
  public void $callEvent_VideoCompositionSettings_VIDEO_LIST_CHANGED(ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel object, boolean forceUi) {
    if (forceUi) {
      return;
    }

    createHistoryEntry.setTimeOut(100, object);
  }

  @Override
  public void $callEvent_TrimSettings_MUTE_STATE_MAIN_TREAD(ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel object, boolean forceUi) {
    object.onMenuChanged(getStateModel(HistoryState.class));
  }

  @Override
  public void $callEvent_VideoState_VIDEO_STOP_MAIN_TREAD(ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel object, boolean forceUi) {
    object.onMenuChanged(getStateModel(HistoryState.class));
  }

  // This is the only main-thread handler in this class that reads forceUi: when it is true,
  // visibility is not updated. The initial call from add has no such gate.
  @Override
  public void $callEvent_UiStateMenu_TOOL_STACK_CHANGED_MAIN_TREAD(ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel object, boolean forceUi) {
    if (forceUi) {
      return;
    }

    object.onUpdateVisibility$pesdk_mobile_ui_video_composition_release(getStateModel(UiStateMenu.class));
  }

  // A change to the composition start time goes through the same gated history scheduling.
  @Override
  public void $callEvent_VideoCompositionSettings_VIDEO_START_TIME(ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel object, boolean forceUi) {
    if (forceUi) {
      return;
    }

    createHistoryEntry.setTimeOut(100, object);
  }

  // START_TIME leads both to updateTimeViews here and to history scheduling in the synchrony
  // handler below.
  @Override
  public void $callEvent_TrimSettings_START_TIME_MAIN_TREAD(ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel object, boolean forceUi) {
    object.updateTimeViews();
  }

  @Override
  public void $callEvent_TrimSettings_START_TIME(ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel object, boolean forceUi) {
    if (forceUi) {
      return;
    }

    createHistoryEntry.setTimeOut(100, object);
  }

  // UNDO, REDO and HISTORY_CREATED each pass the current HistoryState model to onMenuChanged and
  // ignore forceUi.
  @Override
  public void $callEvent_HistoryState_UNDO_MAIN_TREAD(ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel object, boolean forceUi) {
    object.onMenuChanged(getStateModel(HistoryState.class));
  }

  @Override
  public void $callEvent_HistoryState_REDO_MAIN_TREAD(ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel object, boolean forceUi) {
    object.onMenuChanged(getStateModel(HistoryState.class));
  }

  @Override
  public void $callEvent_HistoryState_HISTORY_CREATED_MAIN_TREAD(ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel object, boolean forceUi) {
    object.onMenuChanged(getStateModel(HistoryState.class));
  }

  // A change in presentation time refreshes only the time views.
  @Override
  public void $callEvent_VideoState_PRESENTATION_TIME_MAIN_TREAD(ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel object, boolean forceUi) {
    object.updateTimeViews();
  }
}
