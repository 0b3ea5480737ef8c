/*
 * Stand-in for the camera's GL texture. Only its frame listener, which the Xamarin peer
 * implements, is kept.
 */
package ly.img.android.acs.opengl.textures;

public class GlCameraTexture {
    public interface OnFrameAvailableListener {
        void onFrameAvailable(GlCameraTexture texture);
    }
}
