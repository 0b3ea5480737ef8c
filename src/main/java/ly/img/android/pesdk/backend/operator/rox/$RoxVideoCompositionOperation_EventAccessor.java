/*
 * Routes event keys to handler methods of a RoxVideoCompositionOperation. All thirteen keys it
 * accepts sit in the synchrony list, while the main-thread and worker-thread lists are empty. Each
 * key has one $callEvent_ method that forwards to a handler on the operation. Every handler takes
 * no argument except the export-done one, which also receives the EditorShowState model. The
 * video_core accessor map pairs RoxVideoCompositionOperation with this class. The keys use the
 * "Class.EVENT" form that ImglyState.dispatchEvent sends.
 */
package ly.img.android.pesdk.backend.operator.rox;

import ly.img.android.events.$EventCall_EditorSaveState_EXPORT_DONE;
import ly.img.android.events.$EventCall_EditorSaveState_EXPORT_START;
import ly.img.android.events.$EventCall_EditorShowState_RESUME;
import ly.img.android.events.$EventCall_TrimSettings_END_TIME;
import ly.img.android.events.$EventCall_TrimSettings_START_TIME;
import ly.img.android.events.$EventCall_VideoCompositionSettings_VIDEO_LIST_CHANGED;
import ly.img.android.events.$EventCall_VideoCompositionSettings_VIDEO_START_TIME;
import ly.img.android.events.$EventCall_VideoState_REQUEST_NEXT_FRAME;
import ly.img.android.events.$EventCall_VideoState_REQUEST_SEEK;
import ly.img.android.events.$EventCall_VideoState_SEEK_START;
import ly.img.android.events.$EventCall_VideoState_SEEK_STOP;
import ly.img.android.events.$EventCall_VideoState_VIDEO_START;
import ly.img.android.events.$EventCall_VideoState_VIDEO_STOP;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.manager.$EventSet;

/**
 * Internal class for java Event handling. Do not use.
 */
@Deprecated
@SuppressWarnings("all")
public class $RoxVideoCompositionOperation_EventAccessor extends $EventSet implements $EventCall_VideoState_VIDEO_START.Synchrony<RoxVideoCompositionOperation>, $EventCall_VideoState_VIDEO_STOP.Synchrony<RoxVideoCompositionOperation>, $EventCall_VideoState_REQUEST_SEEK.Synchrony<RoxVideoCompositionOperation>, $EventCall_VideoState_SEEK_START.Synchrony<RoxVideoCompositionOperation>, $EventCall_VideoState_SEEK_STOP.Synchrony<RoxVideoCompositionOperation>, $EventCall_VideoState_REQUEST_NEXT_FRAME.Synchrony<RoxVideoCompositionOperation>, $EventCall_EditorSaveState_EXPORT_START.Synchrony<RoxVideoCompositionOperation>, $EventCall_EditorSaveState_EXPORT_DONE.Synchrony<RoxVideoCompositionOperation>, $EventCall_VideoCompositionSettings_VIDEO_LIST_CHANGED.Synchrony<RoxVideoCompositionOperation>, $EventCall_VideoCompositionSettings_VIDEO_START_TIME.Synchrony<RoxVideoCompositionOperation>, $EventCall_TrimSettings_START_TIME.Synchrony<RoxVideoCompositionOperation>, $EventCall_TrimSettings_END_TIME.Synchrony<RoxVideoCompositionOperation>, $EventCall_EditorShowState_RESUME.Synchrony<RoxVideoCompositionOperation> {

  /**
   * Each entry matches one implemented Synchrony interface and one $callEvent_ method below, so
   * adding or dropping an event means changing all three together.
   */
  private static final String[] synchronyEventNames = new String[]{"VideoState.VIDEO_START", "VideoState.VIDEO_STOP", "VideoState.REQUEST_SEEK", "VideoState.SEEK_START", "VideoState.SEEK_STOP", "VideoState.REQUEST_NEXT_FRAME", "EditorSaveState.EXPORT_START", "EditorSaveState.EXPORT_DONE", "VideoCompositionSettings.VIDEO_LIST_CHANGED", "VideoCompositionSettings.VIDEO_START_TIME", "TrimSettings.START_TIME", "TrimSettings.END_TIME", "EditorShowState.RESUME"};

  /**
   * Both this list and the worker-thread list are empty, so every handler here is listed only as a
   * synchrony event.
   */
  private static final String[] mainThreadEventNames = new String[]{};

  private static final String[] workerThreadEventNames = new String[]{};

  /**
   * The cast makes adding any object that is not a RoxVideoCompositionOperation fail with
   * ClassCastException before it reaches the set. Because the method is synchronized on this
   * accessor, concurrent adds run one at a time.
   */
  @Override
  public synchronized void add(Object object) {
    super.add((RoxVideoCompositionOperation) object);
  }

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
   * The forceUi flag is passed to every $callEvent_ method here, and none of them reads it.
   */
  @Override
  public void $callEvent_VideoState_VIDEO_START(RoxVideoCompositionOperation object, boolean forceUi) {
    object.onVideoStart();
  }

  @Override
  public void $callEvent_VideoState_VIDEO_STOP(RoxVideoCompositionOperation object, boolean forceUi) {
    object.onVideoStop();
  }

  /**
   * REQUEST_SEEK goes to onVideoSeek, separate from SEEK_START and SEEK_STOP, which each have
   * their own handler.
   */
  @Override
  public void $callEvent_VideoState_REQUEST_SEEK(RoxVideoCompositionOperation object, boolean forceUi) {
    object.onVideoSeek();
  }

  @Override
  public void $callEvent_VideoState_SEEK_START(RoxVideoCompositionOperation object, boolean forceUi) {
    object.onVideoSeekStart();
  }

  @Override
  public void $callEvent_VideoState_SEEK_STOP(RoxVideoCompositionOperation object, boolean forceUi) {
    object.onVideoSeekStop();
  }

  @Override
  public void $callEvent_VideoState_REQUEST_NEXT_FRAME(RoxVideoCompositionOperation object, boolean forceUi) {
    object.onVideoExportRequestNextFrame();
  }

  @Override
  public void $callEvent_EditorSaveState_EXPORT_START(RoxVideoCompositionOperation object, boolean forceUi) {
    object.onVideoExportStarts();
  }

  /**
   * This is the only handler given an argument. The EditorShowState model is looked up through
   * getStateModel on each call rather than held in a field.
   */
  @Override
  public void $callEvent_EditorSaveState_EXPORT_DONE(RoxVideoCompositionOperation object, boolean forceUi) {
    object.onVideoExportDone(getStateModel(EditorShowState.class));
  }

  @Override
  public void $callEvent_VideoCompositionSettings_VIDEO_LIST_CHANGED(RoxVideoCompositionOperation object, boolean forceUi) {
    object.onVideoReorder();
  }

  @Override
  public void $callEvent_VideoCompositionSettings_VIDEO_START_TIME(RoxVideoCompositionOperation object, boolean forceUi) {
    object.onTimelineUpdate();
  }

  /**
   * Start and end trim changes both call onVideoRangeChanged, so the handler gets no hint of which
   * bound moved.
   */
  @Override
  public void $callEvent_TrimSettings_START_TIME(RoxVideoCompositionOperation object, boolean forceUi) {
    object.onVideoRangeChanged();
  }

  @Override
  public void $callEvent_TrimSettings_END_TIME(RoxVideoCompositionOperation object, boolean forceUi) {
    object.onVideoRangeChanged();
  }

  @Override
  public void $callEvent_EditorShowState_RESUME(RoxVideoCompositionOperation object, boolean forceUi) {
    object.showEditor();
  }
}
