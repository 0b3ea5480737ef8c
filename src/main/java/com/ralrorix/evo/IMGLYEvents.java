package com.ralrorix.evo;

import com.ralrorix.evo.events.$EventAccessorMap;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * The app's event dispatcher: finds each listener's accessor in the maps of every module.
 */
public class IMGLYEvents extends ImglyEventDispatcher {

    public IMGLYEvents(StateHandler stateHandler) {
        super(stateHandler);
    }

    /**
     * The accessor of the listener's class or, failing that, of its nearest superclass.
     */
    @Override
    protected Class<?> getEventSetClass(Object object) {
        for (Class<?> aClass = object.getClass(); aClass != null; aClass = aClass.getSuperclass()) {
            Class<?> found = $EventAccessorMap.classAccessorsMap.get(aClass);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public void init(SettingsHolderInterface stateHandler) {
        new ly.img.android.pesdk.ui.INIT(stateHandler);
        new ly.img.android.pesdk.ui.video_library.INIT(stateHandler);
        new ly.img.android.pesdk.ui.video_trim.INIT(stateHandler);
    }
}
