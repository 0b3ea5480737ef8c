/*
 * Delivers AlphaView alpha changes to the Mono managed runtime. Registration in the static block
 * runs at class initialization before any instance exists, the constructor creates the managed
 * peer, and onAlphaChanged forwards the int alpha unchanged to the native n_onAlphaChanged.
 */
package mono.ly.img.android.pesdk.ui.widgets.colorpicker;

public class AlphaView_OnAlphaChangedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		ly.img.android.pesdk.ui.widgets.colorpicker.AlphaView.OnAlphaChangedListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onAlphaChanged:(I)V:GetOnAlphaChanged_IHandler:LY.Img.Android.Pesdk.UI.Widgets.Colorpicker.AlphaView/IOnAlphaChangedListenerInvoker, xamarin.ly.img.android.sdk.ui.mobile_ui.core\n" +
			"";
		mono.android.Runtime.register ("LY.Img.Android.Pesdk.UI.Widgets.Colorpicker.AlphaView+IOnAlphaChangedListenerImplementor, xamarin.ly.img.android.sdk.ui.mobile_ui.core", AlphaView_OnAlphaChangedListenerImplementor.class, __md_methods);
	}


	public AlphaView_OnAlphaChangedListenerImplementor ()
	{
		super ();
		if (getClass () == AlphaView_OnAlphaChangedListenerImplementor.class)
			mono.android.TypeManager.Activate ("LY.Img.Android.Pesdk.UI.Widgets.Colorpicker.AlphaView+IOnAlphaChangedListenerImplementor, xamarin.ly.img.android.sdk.ui.mobile_ui.core", "", this, new java.lang.Object[] {  });
	}


	public void onAlphaChanged (int alpha)
	{
		n_onAlphaChanged (alpha);
	}

	private native void n_onAlphaChanged (int p0);

	private java.util.ArrayList refList;
	/**
	 * Duplicates are kept, since ArrayList allows them; the first call creates the list before
	 * adding.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clearing drops every stored reference but keeps the list allocated; on a peer that never
	 * stored anything it does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
