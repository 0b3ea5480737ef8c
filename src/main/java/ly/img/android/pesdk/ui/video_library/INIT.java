/*
 * Constructing an INIT registers the VideoLibraryToolPanel class with UiStateMenu under the
 * panel's TOOL_ID, so the menu can later open it by that id.
 */
package ly.img.android.pesdk.ui.video_library;

import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.VideoLibraryToolPanel;

/**
 * Registers the video library tool panel.
 */
public class INIT {
    public INIT(SettingsHolderInterface settingsHolder) {
        UiStateMenu.registerTool(VideoLibraryToolPanel.TOOL_ID, VideoLibraryToolPanel.class);
    }
}
