package ly.img.android.pesdk.ui.widgets.colorpicker;

/**
 * Alpha picker; only its listener is used here, by the Xamarin peer.
 */
public class AlphaView {
    public interface OnAlphaChangedListener {
        /**
         * The Xamarin peer implements this, so its signature must stay as it is.
         */
        void onAlphaChanged(int alpha);
    }
}
