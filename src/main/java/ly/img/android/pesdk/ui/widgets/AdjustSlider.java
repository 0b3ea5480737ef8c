package ly.img.android.pesdk.ui.widgets;

/**
 * Adjust slider; only its change listener is used here, by the Xamarin peer.
 */
public class AdjustSlider {
    public interface AdjustBarChangeListener {
        /**
         * The Xamarin peer implements this, so its signature must stay as it is.
         */
        void onProgressChanged(AdjustSlider slider, float progress, boolean fromUser);
    }
}
