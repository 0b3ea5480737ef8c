/*
 * Connects an AudioOverlayOptionsToolPanel to editor state events. Undo, redo, history creation,
 * video start and stop, and mute changes all call onMenuChanged with the HistoryState model.
 * Tool-stack changes call onUpdateVisibility with UiStateMenu, and overlay selection calls
 * onOverlayAudioChange synchronously. When a panel is added, events already recorded in initStates
 * replay those same two main-thread callbacks once, so a late listener reaches the current state.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.events.$EventCall_AudioOverlaySettings_AUDIO_OVERLAY_SELECTED;
import ly.img.android.events.$EventCall_HistoryState_HISTORY_CREATED;
import ly.img.android.events.$EventCall_HistoryState_REDO;
import ly.img.android.events.$EventCall_HistoryState_UNDO;
import ly.img.android.events.$EventCall_TrimSettings_MUTE_STATE;
import ly.img.android.events.$EventCall_UiStateMenu_TOOL_STACK_CHANGED;
import ly.img.android.events.$EventCall_VideoState_VIDEO_START;
import ly.img.android.events.$EventCall_VideoState_VIDEO_STOP;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.manager.$EventSet;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * <h1>Class ly.img.android.pesdk.ui.panels.$AudioOverlayOptionsToolPanel_EventAccessor</h1>
 */
@Deprecated
public class $AudioOverlayOptionsToolPanel_EventAccessor extends $EventSet implements
    $EventCall_HistoryState_UNDO.MainThread<ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel>,
    $EventCall_HistoryState_REDO.MainThread<ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel>,
    $EventCall_HistoryState_HISTORY_CREATED.MainThread<ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel>,
    $EventCall_VideoState_VIDEO_START.MainThread<ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel>,
    $EventCall_TrimSettings_MUTE_STATE.MainThread<ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel>,
    $EventCall_AudioOverlaySettings_AUDIO_OVERLAY_SELECTED.Synchrony<ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel>,
    $EventCall_VideoState_VIDEO_STOP.MainThread<ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel>,
    $EventCall_UiStateMenu_TOOL_STACK_CHANGED.MainThread<ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel> {

    /**
     * Overlay selection is the only event delivered synchronously, and it is not replayed in add.
     */
    private static final String[] synchronyEventNames = {
        "AudioOverlaySettings.AUDIO_OVERLAY_SELECTED",
    };
    /**
     * Six of these seven main-thread events end in the same onMenuChanged call. Only
     * TOOL_STACK_CHANGED has its own handler.
     */
    private static final String[] mainThreadEventNames = new String[]{
        "HistoryState.UNDO",
        "HistoryState.REDO",
        "HistoryState.HISTORY_CREATED",
        "VideoState.VIDEO_START",
        "TrimSettings.MUTE_STATE",
        "VideoState.VIDEO_STOP",
        "UiStateMenu.TOOL_STACK_CHANGED",
    };
    private static final String[] workerThreadEventNames = new String[]{
    };

    @Override
    public synchronized void add(final Object object) {
        // The cast throws ClassCastException for any other type, so only these panels are
        // registered.
        final ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel listener = (AudioOverlayOptionsToolPanel) object;
        super.add(listener);

        // initStates holds events that were already reported before this listener joined. If the
        // tool stack has changed, visibility is refreshed now instead of waiting for the next
        // change.
        if (initStates.contains("UiStateMenu.TOOL_STACK_CHANGED")) {
            // Posted to the main thread because TOOL_STACK_CHANGED is normally delivered there,
            // and add may be called from another thread.
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    listener.onUpdateVisibility$pesdk_mobile_ui_audio_composition_release(getStateModel(UiStateMenu.class));
                }
            });
        }
        // Any of the six menu-related states leads to one onMenuChanged call. For example, if both
        // UNDO and VIDEO_START were recorded, the panel is refreshed once, not twice.
        if (initStates.contains("HistoryState.UNDO") ||
            initStates.contains("HistoryState.REDO") ||
            initStates.contains("HistoryState.HISTORY_CREATED") ||
            initStates.contains("TrimSettings.MUTE_STATE") ||
            initStates.contains("VideoState.VIDEO_START") ||
            initStates.contains("VideoState.VIDEO_STOP")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    listener.onMenuChanged(getStateModel(HistoryState.class));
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

    @Override
    public void $callEvent_HistoryState_UNDO_MAIN_TREAD(AudioOverlayOptionsToolPanel listener, boolean first) {
        // UNDO, REDO, HISTORY_CREATED, VIDEO_START, MUTE_STATE and VIDEO_STOP share this body. The
        // event kind is not passed on, so the panel only sees the current HistoryState.
        listener.onMenuChanged(getStateModel(HistoryState.class));
    }

    @Override
    public void $callEvent_HistoryState_REDO_MAIN_TREAD(AudioOverlayOptionsToolPanel listener, boolean first) {
        listener.onMenuChanged(getStateModel(HistoryState.class));
    }

    @Override
    public void $callEvent_HistoryState_HISTORY_CREATED_MAIN_TREAD(AudioOverlayOptionsToolPanel listener, boolean first) {
        listener.onMenuChanged(getStateModel(HistoryState.class));
    }

    @Override
    public void $callEvent_VideoState_VIDEO_START_MAIN_TREAD(AudioOverlayOptionsToolPanel listener, boolean first) {
        listener.onMenuChanged(getStateModel(HistoryState.class));
    }

    @Override
    public void $callEvent_TrimSettings_MUTE_STATE_MAIN_TREAD(AudioOverlayOptionsToolPanel listener, boolean first) {
        listener.onMenuChanged(getStateModel(HistoryState.class));
    }

    @Override
    public void $callEvent_AudioOverlaySettings_AUDIO_OVERLAY_SELECTED(AudioOverlayOptionsToolPanel listener, boolean first) {
        // Runs synchronously on the thread that fires the event, and no state model is passed.
        listener.onOverlayAudioChange$pesdk_mobile_ui_audio_composition_release();
    }

    @Override
    public void $callEvent_VideoState_VIDEO_STOP_MAIN_TREAD(AudioOverlayOptionsToolPanel listener, boolean first) {
        listener.onMenuChanged(getStateModel(HistoryState.class));
    }

    @Override
    public void $callEvent_UiStateMenu_TOOL_STACK_CHANGED_MAIN_TREAD(AudioOverlayOptionsToolPanel listener, boolean first) {
        // Unlike the other handlers, this one drops the delivery flagged as first. Only later
        // tool-stack changes refresh visibility here, while add covers a state recorded before
        // registration.
        if (first) {
            return;
        }
        listener.onUpdateVisibility$pesdk_mobile_ui_audio_composition_release(getStateModel(UiStateMenu.class));
    }

}
