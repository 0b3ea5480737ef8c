/*
 * Registers the event accessor classes of the title bar and the editor activity. The puts run when
 * this class is initialised, and they land in the shared HashMap because the field refers to that
 * same object.
 */
package ly.img.android.pesdk.ui.events;

import java.util.HashMap;

import ly.img.android.pesdk.ui.activity.$EditorActivity_EventAccessor;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.widgets.$ImgLyTitleBar_EventAccessor;
import ly.img.android.pesdk.ui.widgets.ImgLyTitleBar;

public final class $EventAccessorMap {
    public static final HashMap<Class<?>, Class<?>> classAccessorsMap = ly.img.android.events.$EventAccessorMap.classAccessorsMap;

    static {
        classAccessorsMap.put(ImgLyTitleBar.class, $ImgLyTitleBar_EventAccessor.class);
        classAccessorsMap.put(EditorActivity.class, $EditorActivity_EventAccessor.class);
    }
}
