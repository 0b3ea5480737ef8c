package ly.img.android.pesdk.ui.widgets;

/**
 * Error popup; only its result listener is used here, by the Xamarin peer.
 */
public class ErrorPopupView {
    public interface Listener {
        /**
         * This has the same method as ConfirmPopupView.Listener, but it is a separate type.
         */
        void onConfirmPopupResult(boolean confirmed);
    }
}
