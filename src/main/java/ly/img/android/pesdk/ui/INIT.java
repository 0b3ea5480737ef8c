/*
 * Registers the audio gallery, audio overlay options, video composition and composition trim tool
 * panels with UiStateMenu, each under its own TOOL_ID constant. All the work runs in the
 * constructor, so creating an instance is the whole effect, and each new instance repeats the same
 * four registrations.
 */
package ly.img.android.pesdk.ui;

import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AudioGalleryToolPanel;
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;

/**
 * Registers the audio and composition tool panels.
 */
public class INIT {
    public INIT(SettingsHolderInterface settingsHolder) {
        UiStateMenu.registerTool(AudioGalleryToolPanel.TOOL_ID, AudioGalleryToolPanel.class);
        UiStateMenu.registerTool(AudioOverlayOptionsToolPanel.TOOL_ID, AudioOverlayOptionsToolPanel.class);
        UiStateMenu.registerTool(VideoCompositionToolPanel.TOOL_ID, VideoCompositionToolPanel.class);
        UiStateMenu.registerTool(VideoCompositionTrimToolPanel.TOOL_ID, VideoCompositionTrimToolPanel.class);
    }
}
