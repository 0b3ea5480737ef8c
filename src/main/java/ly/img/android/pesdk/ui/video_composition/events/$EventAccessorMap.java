/*
 * Adds accessor classes for two video composition panels to an event accessor map that several
 * modules share. The static block takes that map from the base events module and reads other
 * modules' maps so those classes initialize before the two entries go in.
 */
package ly.img.android.pesdk.ui.video_composition.events;

import java.util.HashMap;

import ly.img.android.pesdk.ui.panels.$VideoCompositionToolPanel_EventAccessor;
import ly.img.android.pesdk.ui.panels.$VideoCompositionTrimToolPanel_EventAccessor;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;

public final class $EventAccessorMap {
    public static final HashMap<Class<?>, Class<?>> classAccessorsMap;

    static {
        // This shares the base module's map object rather than copying it, so the puts below
        // change that map.
        classAccessorsMap = ly.img.android.events.$EventAccessorMap.classAccessorsMap;
        // Reading the static field triggers that class's initialization. The size() result is
        // discarded.
        ly.img.android.pesdk.ui.video_trim.events.$EventAccessorMap.classAccessorsMap.size();
        ly.img.android.pesdk.backend.text.events.$EventAccessorMap.classAccessorsMap.size();
        ly.img.android.events.$EventAccessorMap.classAccessorsMap.size();
        ly.img.android.pesdk.backend.video_core.events.$EventAccessorMap.classAccessorsMap.size();
        ly.img.android.pesdk.ui.events.$EventAccessorMap.classAccessorsMap.size();
        classAccessorsMap.put(VideoCompositionToolPanel.class, $VideoCompositionToolPanel_EventAccessor.class);
        classAccessorsMap.put(VideoCompositionTrimToolPanel.class, $VideoCompositionTrimToolPanel_EventAccessor.class);
    }
}
