/*
 * Adds the video trim panel and trim slider to a shared class-to-event-accessor map.
 */
package ly.img.android.pesdk.ui.video_trim.events;

import java.util.HashMap;

import ly.img.android.pesdk.ui.panels.$VideoTrimToolPanel_EventAccessor;
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel;
import ly.img.android.pesdk.ui.widgets.$TrimSlider_EventAccessor;
import ly.img.android.pesdk.ui.widgets.TrimSlider;

@SuppressWarnings({"ConstantConditions", "Convert2Diamond"})
public final class $EventAccessorMap {
    // Aliases the core events map, so entries put here land in one shared instance.
    public static final HashMap<Class<?>, Class<?>> classAccessorsMap = ly.img.android.events.$EventAccessorMap.classAccessorsMap;

    static {
        // Calling size() forces each listed holder class to initialize, so its static block fills
        // the shared map before the two puts below.
        ly.img.android.pesdk.backend.video_core.events.$EventAccessorMap.classAccessorsMap.size();
        ly.img.android.pesdk.backend.text.events.$EventAccessorMap.classAccessorsMap.size();
        ly.img.android.pesdk.ui.events.$EventAccessorMap.classAccessorsMap.size();
        ly.img.android.events.$EventAccessorMap.classAccessorsMap.size();
        classAccessorsMap.put(VideoTrimToolPanel.class, $VideoTrimToolPanel_EventAccessor.class);
        classAccessorsMap.put(TrimSlider.class, $TrimSlider_EventAccessor.class);
    }
}
