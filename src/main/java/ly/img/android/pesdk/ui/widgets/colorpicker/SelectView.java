package ly.img.android.pesdk.ui.widgets.colorpicker;

/**
 * Opaque colour picker; only its listener is used here, by the Xamarin peer.
 */
public class SelectView {
    public interface OnOqaqueColorChangedListener {
        /**
         * The Xamarin peer implements this, so the names must stay as they are.
         */
        void onOpaqueColorChanged(int color);
    }
}
