/*
 * Bridges camera state-change callbacks from Java into the Mono managed runtime: the static block
 * registers this class with its managed counterpart, the constructor activates a managed peer, and
 * each onCamViewStateChange call is forwarded unchanged to a native method bound at registration.
 */
package mono.ly.img.android.acs;

public class Camera_OnStateChangeListenerImplementor
	implements
		mono.android.IGCUserPeer,
		ly.img.android.acs.Camera.OnStateChangeListener
{
	/**
	 * Newline-separated method table; each entry's colon-separated fields give the native method
	 * name, its JNI signature, the handler getter and the invoker type with its assembly.
	 */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCamViewStateChange:(Lly/img/android/acs/Camera$CameraState;)V:GetOnCamViewStateChange_Lly_img_android_acs_Camera_CameraState_Handler:LY.Img.Android.Acs.Camera/IOnStateChangeListenerInvoker, xamarin.ly.img.android.sdk.operation.camera\n" +
			"";
		mono.android.Runtime.register ("LY.Img.Android.Acs.Camera+IOnStateChangeListenerImplementor, xamarin.ly.img.android.sdk.operation.camera", Camera_OnStateChangeListenerImplementor.class, __md_methods);
	}


	public Camera_OnStateChangeListenerImplementor ()
	{
		super ();
		// Activation runs only for an exact instance of this class; subclass instances skip it
		// here.
		if (getClass () == Camera_OnStateChangeListenerImplementor.class)
			mono.android.TypeManager.Activate ("LY.Img.Android.Acs.Camera+IOnStateChangeListenerImplementor, xamarin.ly.img.android.sdk.operation.camera", "", this, new java.lang.Object[] {  });
	}


	public void onCamViewStateChange (ly.img.android.acs.Camera.CameraState state)
	{
		n_onCamViewStateChange (state);
	}

	private native void n_onCamViewStateChange (ly.img.android.acs.Camera.CameraState p0);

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
