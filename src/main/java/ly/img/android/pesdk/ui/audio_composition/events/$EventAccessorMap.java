/*
 * Registers the event accessor classes of the audio gallery panel, the audio overlay options panel
 * and the audio play-window slider. The field holds the same HashMap object as the shared map, so
 * the puts in the static block, which run when this class is initialised, go into the shared map.
 */
package ly.img.android.pesdk.ui.audio_composition.events;

import java.util.HashMap;

import ly.img.android.pesdk.ui.panels.$AudioGalleryToolPanel_EventAccessor;
import ly.img.android.pesdk.ui.panels.$AudioOverlayOptionsToolPanel_EventAccessor;
import ly.img.android.pesdk.ui.panels.AudioGalleryToolPanel;
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel;
import ly.img.android.pesdk.ui.widgets.$AudioPlayWindowSliderView_EventAccessor;
import ly.img.android.pesdk.ui.widgets.AudioPlayWindowSliderView;

public final class $EventAccessorMap {
    public static final HashMap<Class<?>, Class<?>> classAccessorsMap = ly.img.android.events.$EventAccessorMap.classAccessorsMap;

    static {
        classAccessorsMap.put(AudioGalleryToolPanel.class, $AudioGalleryToolPanel_EventAccessor.class);
        classAccessorsMap.put(AudioOverlayOptionsToolPanel.class, $AudioOverlayOptionsToolPanel_EventAccessor.class);
        classAccessorsMap.put(AudioPlayWindowSliderView.class, $AudioPlayWindowSliderView_EventAccessor.class);
    }
}
