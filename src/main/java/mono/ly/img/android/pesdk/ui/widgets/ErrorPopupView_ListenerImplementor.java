/*
 * Hands ErrorPopupView results to the Mono managed runtime: the static block registers the class,
 * the constructor activates a managed peer, and onConfirmPopupResult forwards its boolean to the
 * native n_onConfirmPopupResult.
 */
package mono.ly.img.android.pesdk.ui.widgets;

public class ErrorPopupView_ListenerImplementor
	implements
		mono.android.IGCUserPeer,
		ly.img.android.pesdk.ui.widgets.ErrorPopupView.Listener
{
	public static final String __md_methods;
	static {
		// The single entry uses the JNI signature (Z)V, one boolean returning void, and names the
		// ErrorPopupView invoker, which keeps this table distinct from ConfirmPopupView's despite
		// the identical method name.
		__md_methods = 
			"n_onConfirmPopupResult:(Z)V:GetOnConfirmPopupResult_ZHandler:LY.Img.Android.Pesdk.UI.Widgets.ErrorPopupView/IListenerInvoker, xamarin.ly.img.android.sdk.ui.mobile_ui.core\n" +
			"";
		mono.android.Runtime.register ("LY.Img.Android.Pesdk.UI.Widgets.ErrorPopupView+IListenerImplementor, xamarin.ly.img.android.sdk.ui.mobile_ui.core", ErrorPopupView_ListenerImplementor.class, __md_methods);
	}


	public ErrorPopupView_ListenerImplementor ()
	{
		super ();
		if (getClass () == ErrorPopupView_ListenerImplementor.class)
			mono.android.TypeManager.Activate ("LY.Img.Android.Pesdk.UI.Widgets.ErrorPopupView+IListenerImplementor, xamarin.ly.img.android.sdk.ui.mobile_ui.core", "", this, new java.lang.Object[] {  });
	}


	public void onConfirmPopupResult (boolean confirmed)
	{
		n_onConfirmPopupResult (confirmed);
	}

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
