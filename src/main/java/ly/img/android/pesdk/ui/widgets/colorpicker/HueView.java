package ly.img.android.pesdk.ui.widgets.colorpicker;

/**
 * Hue picker; only its listener is used here, by the Xamarin peer.
 */
public class HueView {
    public interface OnHueChangedListener {
        /**
         * The Xamarin peer implements this, so its signature must stay as it is.
         */
        void onHueChanged(float hue);
    }
}
