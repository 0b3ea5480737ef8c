/*
 * Binds an AudioPlayWindowSliderView to three state events, all delivered synchronously.
 * Presentation time and overlay start time refresh the view, and overlay selection refreshes its
 * source. When an instance is added, the same handlers run once for whichever of those events
 * already appear in initStates. That way the view starts in sync without waiting for the next
 * event.
 */
package ly.img.android.pesdk.ui.widgets;

import ly.img.android.events.$EventCall_AudioOverlaySettings_AUDIO_OVERLAY_SELECTED;
import ly.img.android.events.$EventCall_AudioOverlaySettings_START_TIME;
import ly.img.android.events.$EventCall_VideoState_PRESENTATION_TIME;
import ly.img.android.pesdk.backend.model.state.manager.$EventSet;

@SuppressWarnings({"unchecked", "ConstantConditions", "Convert2Diamond"})
@Deprecated
public class $AudioPlayWindowSliderView_EventAccessor
        extends $EventSet
        implements $EventCall_VideoState_PRESENTATION_TIME.Synchrony<AudioPlayWindowSliderView>,
        $EventCall_AudioOverlaySettings_START_TIME.Synchrony<AudioPlayWindowSliderView>,
        $EventCall_AudioOverlaySettings_AUDIO_OVERLAY_SELECTED.Synchrony<AudioPlayWindowSliderView> {

    // Only these events are synchronous; the main-thread and worker-thread lists stay empty.
    private static final String[] synchronyEventNames = new String[]{
            "VideoState.PRESENTATION_TIME",
            "AudioOverlaySettings.START_TIME",
            "AudioOverlaySettings.AUDIO_OVERLAY_SELECTED"
    };

    private static final String[] mainThreadEventNames = new String[]{
    };

    private static final String[] workerThreadEventNames = new String[]{
    };

    @Override
    public synchronized void add(Object object) {
        // Casting before super.add means an object of the wrong type throws before it is
        // registered.
        final AudioPlayWindowSliderView object_ = (AudioPlayWindowSliderView) object;
        super.add(object);
        // Either time event needs the same redraw, so one updateView call covers both, even when
        // both are present.
        if (
            initStates.contains("VideoState.PRESENTATION_TIME")
                || initStates.contains("AudioOverlaySettings.START_TIME")
                ) {
            object_.updateView();
        }
        if (
        initStates.contains("AudioOverlaySettings.AUDIO_OVERLAY_SELECTED")
                    ) {
            object_.updateSource();
        }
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
    public void $callEvent_VideoState_PRESENTATION_TIME(AudioPlayWindowSliderView object, boolean setStates) {
        object.updateView();
    }

    // Start-time changes redraw the same way as presentation time, through updateView.
    @Override
    public void $callEvent_AudioOverlaySettings_START_TIME(AudioPlayWindowSliderView object, boolean setStates) {
        object.updateView();
    }

    @Override
    public void $callEvent_AudioOverlaySettings_AUDIO_OVERLAY_SELECTED(AudioPlayWindowSliderView object, boolean setStates) {
        object.updateSource();
    }

}
