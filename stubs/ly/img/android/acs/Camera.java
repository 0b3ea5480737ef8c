/*
 * Stand-in for the camera device. Only its state listener and states, which the Xamarin peer
 * implements, are kept.
 */
package ly.img.android.acs;

public class Camera {
    public enum CameraState {
        OPENED, CLOSED
    }

    public interface OnStateChangeListener {
        void onCamViewStateChange(CameraState state);
    }
}
