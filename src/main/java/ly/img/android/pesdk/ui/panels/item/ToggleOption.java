/*
 * An option item with a mutable enabled flag that starts false. The video trim panel sets the flag
 * to whether the video is playing and then redraws the item.
 */
package ly.img.android.pesdk.ui.panels.item;

import androidx.annotation.StringRes;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/** An option shown as enabled or disabled, e.g. play/pause. */
public class ToggleOption extends OptionItem {

    private boolean enabled;

    public ToggleOption(int id, @StringRes int name, ImageSource icon) {
        super(id, name, icon);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
