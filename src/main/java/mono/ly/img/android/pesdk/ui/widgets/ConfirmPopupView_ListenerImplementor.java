/*
 * Passes the boolean outcome of a ConfirmPopupView into the Mono managed runtime: class loading
 * registers the method table, construction activates a managed peer, and onConfirmPopupResult
 * forwards its flag to the native n_onConfirmPopupResult.
 */
package mono.ly.img.android.pesdk.ui.widgets;

public class ConfirmPopupView_ListenerImplementor
	implements
		mono.android.IGCUserPeer,
		ly.img.android.pesdk.ui.widgets.ConfirmPopupView.Listener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onConfirmPopupResult:(Z)V:GetOnConfirmPopupResult_ZHandler:LY.Img.Android.Pesdk.UI.Widgets.ConfirmPopupView/IListenerInvoker, xamarin.ly.img.android.sdk.ui.mobile_ui.core\n" +
			"";
		mono.android.Runtime.register ("LY.Img.Android.Pesdk.UI.Widgets.ConfirmPopupView+IListenerImplementor, xamarin.ly.img.android.sdk.ui.mobile_ui.core", ConfirmPopupView_ListenerImplementor.class, __md_methods);
	}


	public ConfirmPopupView_ListenerImplementor ()
	{
		super ();
		// Activation runs only when the object is exactly this class; a subclass instance skips
		// this call and is left to its own constructor.
		if (getClass () == ConfirmPopupView_ListenerImplementor.class)
			mono.android.TypeManager.Activate ("LY.Img.Android.Pesdk.UI.Widgets.ConfirmPopupView+IListenerImplementor, xamarin.ly.img.android.sdk.ui.mobile_ui.core", "", this, new java.lang.Object[] {  });
	}


	public void onConfirmPopupResult (boolean confirmed)
	{
		n_onConfirmPopupResult (confirmed);
	}

	/**
	 * Its body is linked through the registration in the static block; calling it while unlinked
	 * throws UnsatisfiedLinkError.
	 */
	private native void n_onConfirmPopupResult (boolean p0);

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
