/*
 * Forwards the editor's resume, pause and shutdown show-state events to an AudioGalleryToolPanel,
 * calling onAppResume, onAppPause and onAppStop in turn. The three name getters report which
 * events are delivered synchronously, on the main thread or on a worker thread, and only the
 * synchrony list has entries here.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.events.$EventCall_EditorShowState_PAUSE;
import ly.img.android.events.$EventCall_EditorShowState_RESUME;
import ly.img.android.events.$EventCall_EditorShowState_SHUTDOWN;
import ly.img.android.pesdk.backend.model.state.manager.$EventSet;

/**
 * <h1>Class ly.img.android.pesdk.ui.panels.$AudioGalleryToolPanel_EventAccessor</h1>
 */
@Deprecated
public class $AudioGalleryToolPanel_EventAccessor extends $EventSet implements
    $EventCall_EditorShowState_RESUME.Synchrony<ly.img.android.pesdk.ui.panels.AudioGalleryToolPanel>,
    $EventCall_EditorShowState_PAUSE.Synchrony<ly.img.android.pesdk.ui.panels.AudioGalleryToolPanel>,
    $EventCall_EditorShowState_SHUTDOWN.Synchrony<ly.img.android.pesdk.ui.panels.AudioGalleryToolPanel> {

    /**
     * Each name matches one $callEvent_ method below, in the same order: RESUME, PAUSE, SHUTDOWN.
     */
    private static final String[] synchronyEventNames = {
        "EditorShowState.RESUME",
        "EditorShowState.PAUSE",
        "EditorShowState.SHUTDOWN",
    };
    private static final String[] mainThreadEventNames = new String[]{
    };
    private static final String[] workerThreadEventNames = new String[]{
    };

    @Override
    public synchronized void add(Object object) {
        // The cast throws ClassCastException for any object that is not an AudioGalleryToolPanel,
        // so only such panels reach the base set.
        super.add((AudioGalleryToolPanel) object);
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
    public void $callEvent_EditorShowState_RESUME(AudioGalleryToolPanel listener, boolean first) {
        // The first flag is ignored, so every delivery of the event forwards to the panel.
        listener.onAppResume();
    }

    @Override
    public void $callEvent_EditorShowState_PAUSE(AudioGalleryToolPanel listener, boolean first) {
        listener.onAppPause();
    }

    @Override
    public void $callEvent_EditorShowState_SHUTDOWN(AudioGalleryToolPanel listener, boolean first) {
        listener.onAppStop();
    }

}
