package ly.img.android.pesdk.ui.widgets;

/**
 * Confirm popup; only its result listener is used here, by the Xamarin peer.
 */
public class ConfirmPopupView {
    public interface Listener {
        /**
         * The Xamarin peer implements this, so its signature must stay as it is.
         */
        void onConfirmPopupResult(boolean confirmed);
    }
}
