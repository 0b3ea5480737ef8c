/*
 * Event set whose receivers are AudioSourceMixPlayer instances. It implements the Synchrony
 * interface of four events, and each $callEvent method forwards to one player method. Mute state
 * goes to onMuteChange; editor pause, resume and shutdown go to onAppPause, onAppResume and
 * onAppStop. The forceUi flag is ignored.
 */
package ly.img.android.pesdk.backend.decoder.sound;

import ly.img.android.events.$EventCall_EditorShowState_PAUSE;
import ly.img.android.events.$EventCall_EditorShowState_RESUME;
import ly.img.android.events.$EventCall_EditorShowState_SHUTDOWN;
import ly.img.android.events.$EventCall_TrimSettings_MUTE_STATE;
import ly.img.android.pesdk.backend.model.state.manager.$EventSet;

/**
 * Internal class for java Event handling. Do not use.
 */
@Deprecated
@SuppressWarnings("all")
public class $AudioSourceMixPlayer_EventAccessor extends $EventSet implements $EventCall_TrimSettings_MUTE_STATE.Synchrony<AudioSourceMixPlayer>, $EventCall_EditorShowState_PAUSE.Synchrony<AudioSourceMixPlayer>, $EventCall_EditorShowState_RESUME.Synchrony<AudioSourceMixPlayer>, $EventCall_EditorShowState_SHUTDOWN.Synchrony<AudioSourceMixPlayer> {

  /**
   * The same four events, named in the Class.EVENT form that the $EventCall classes register
   * under. The main and worker thread lists stay empty, so this set offers no handlers for those
   * modes.
   */
  private static final String[] synchronyEventNames = new String[]{"TrimSettings.MUTE_STATE", "EditorShowState.PAUSE", "EditorShowState.RESUME", "EditorShowState.SHUTDOWN"};

  private static final String[] mainThreadEventNames = new String[]{};

  private static final String[] workerThreadEventNames = new String[]{};

  @Override
  public synchronized void add(Object object) {
    // The cast makes adding any other type throw ClassCastException before the object reaches the
    // set.
    super.add((AudioSourceMixPlayer) object);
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

  @Override
  public void $callEvent_TrimSettings_MUTE_STATE(AudioSourceMixPlayer object, boolean forceUi) {
    object.onMuteChange();
  }

  @Override
  public void $callEvent_EditorShowState_PAUSE(AudioSourceMixPlayer object, boolean forceUi) {
    object.onAppPause();
  }

  @Override
  public void $callEvent_EditorShowState_RESUME(AudioSourceMixPlayer object, boolean forceUi) {
    object.onAppResume();
  }

  @Override
  public void $callEvent_EditorShowState_SHUTDOWN(AudioSourceMixPlayer object, boolean forceUi) {
    object.onAppStop();
  }
}
