/*
 * Forwards camera-texture frame-available notifications from Java into the Mono managed runtime.
 * Class loading registers the method table below, construction creates the managed peer, and
 * onFrameAvailable then hands the texture straight to the native n_onFrameAvailable, while the
 * refList methods let the runtime keep objects attached to this instance.
 */
package mono.ly.img.android.acs.opengl.textures;

public class GlCameraTexture_OnFrameAvailableListenerImplementor
	implements
		mono.android.IGCUserPeer,
		ly.img.android.acs.opengl.textures.GlCameraTexture.OnFrameAvailableListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onFrameAvailable:(Lly/img/android/acs/opengl/textures/GlCameraTexture;)V:GetOnFrameAvailable_Lly_img_android_acs_opengl_textures_GlCameraTexture_Handler:LY.Img.Android.Acs.Opengl.Textures.GlCameraTexture/IOnFrameAvailableListenerInvoker, xamarin.ly.img.android.sdk.operation.camera\n" +
			"";
		mono.android.Runtime.register ("LY.Img.Android.Acs.Opengl.Textures.GlCameraTexture+IOnFrameAvailableListenerImplementor, xamarin.ly.img.android.sdk.operation.camera", GlCameraTexture_OnFrameAvailableListenerImplementor.class, __md_methods);
	}


	public GlCameraTexture_OnFrameAvailableListenerImplementor ()
	{
		super ();
		if (getClass () == GlCameraTexture_OnFrameAvailableListenerImplementor.class)
			mono.android.TypeManager.Activate ("LY.Img.Android.Acs.Opengl.Textures.GlCameraTexture+IOnFrameAvailableListenerImplementor, xamarin.ly.img.android.sdk.operation.camera", "", this, new java.lang.Object[] {  });
	}


	public void onFrameAvailable (ly.img.android.acs.opengl.textures.GlCameraTexture texture)
	{
		n_onFrameAvailable (texture);
	}

	private native void n_onFrameAvailable (ly.img.android.acs.opengl.textures.GlCameraTexture p0);

	/**
	 * Created lazily on the first monodroidAddReference, so an instance that never gets references
	 * holds no list; anything stored stays reachable from this object until
	 * monodroidClearReferences runs.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
