/*
 * Binds a TrimSlider to video composition and playback events, all delivered on the main thread.
 * Start-time and video-list changes rebuild the slider's video list, while presentation-time
 * changes update its current-time display. When an instance is added, matching events already in
 * initStates are replayed by posting the same methods through ThreadUtils.runOnMainThread. This
 * matches the main-thread delivery used for live events.
 */
package ly.img.android.pesdk.ui.widgets;

import ly.img.android.events.$EventCall_VideoCompositionSettings_VIDEO_LIST_CHANGED;
import ly.img.android.events.$EventCall_VideoCompositionSettings_VIDEO_START_TIME;
import ly.img.android.events.$EventCall_VideoState_PRESENTATION_TIME;
import ly.img.android.pesdk.backend.model.state.manager.$EventSet;
import ly.img.android.pesdk.utils.ThreadUtils;

@SuppressWarnings({"unchecked", "ConstantConditions", "Convert2Diamond"})
@Deprecated
public class $TrimSlider_EventAccessor
        extends $EventSet
        implements $EventCall_VideoCompositionSettings_VIDEO_START_TIME.MainThread<TrimSlider>,
        $EventCall_VideoState_PRESENTATION_TIME.MainThread<TrimSlider>,
        $EventCall_VideoCompositionSettings_VIDEO_LIST_CHANGED.MainThread<TrimSlider> {

    private static final String[] synchronyEventNames = new String[]{
    };

    // Every event this slider handles is listed here; the synchrony and worker-thread lists stay
    // empty.
    private static final String[] mainThreadEventNames = new String[]{
            "VideoCompositionSettings.VIDEO_START_TIME",
            "VideoState.PRESENTATION_TIME",
            "VideoCompositionSettings.VIDEO_LIST_CHANGED"
    };

    private static final String[] workerThreadEventNames = new String[]{
    };

    @Override
    public synchronized void add(Object object) {
        // The cast comes before super.add, so a non-TrimSlider fails before registration, and the
        // final local lets the runnables below capture it.
        final TrimSlider object_ = (TrimSlider) object;
        super.add(object);
        if (
            initStates.contains("VideoState.PRESENTATION_TIME")
                ) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object_.onUpdateCurrentTime$pesdk_mobile_ui_video_trim_release();
                }
            });
        }
        // This is a separate runnable from the one above; either list event leads to a single
        // updateVideoList call, even if both are in initStates.
        if (
        initStates.contains("VideoCompositionSettings.VIDEO_LIST_CHANGED")
                    || initStates.contains("VideoCompositionSettings.VIDEO_START_TIME")
                ) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object_.updateVideoList$pesdk_mobile_ui_video_trim_release();
                }
            });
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

    // Handled the same as VIDEO_LIST_CHANGED below, with both calling updateVideoList.
    @Override
    public void $callEvent_VideoCompositionSettings_VIDEO_START_TIME_MAIN_TREAD(TrimSlider object, boolean isOnMainThread) {
        // re-init videoList
        object.updateVideoList$pesdk_mobile_ui_video_trim_release();
    }

    @Override
    public void $callEvent_VideoState_PRESENTATION_TIME_MAIN_TREAD(TrimSlider object, boolean isOnMainThread) {
        object.onUpdateCurrentTime$pesdk_mobile_ui_video_trim_release();
    }

    @Override
    public void $callEvent_VideoCompositionSettings_VIDEO_LIST_CHANGED_MAIN_TREAD(TrimSlider object, boolean isOnMainThread) {
        object.updateVideoList$pesdk_mobile_ui_video_trim_release();
    }

}
