/*
 * Constructing an INIT registers the VideoTrimToolPanel class with UiStateMenu under the panel's
 * TOOL_ID, so the menu can open it by that id.
 */
package ly.img.android.pesdk.ui.video_trim;

import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel;

/**
 * Registers the video trim tool panel.
 */
public class INIT {
    public INIT(SettingsHolderInterface settingsHolder) {
        UiStateMenu.registerTool(VideoTrimToolPanel.TOOL_ID, VideoTrimToolPanel.class);
    }
}
