/*
 * Forwards HueView hue changes, as a float, into the Mono managed runtime: class loading registers
 * the method table, the constructor activates a managed peer, and onHueChanged calls the native
 * n_onHueChanged with the value unchanged.
 */
package mono.ly.img.android.pesdk.ui.widgets.colorpicker;

public class HueView_OnHueChangedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		ly.img.android.pesdk.ui.widgets.colorpicker.HueView.OnHueChangedListener
{
	public static final String __md_methods;
	static {
		// The JNI signature (F)V means one float returning void, and the handler name
		// GetOnHueChanged_FHandler carries the same F suffix for that parameter.
		__md_methods = 
			"n_onHueChanged:(F)V:GetOnHueChanged_FHandler:LY.Img.Android.Pesdk.UI.Widgets.Colorpicker.HueView/IOnHueChangedListenerInvoker, xamarin.ly.img.android.sdk.ui.mobile_ui.core\n" +
			"";
		mono.android.Runtime.register ("LY.Img.Android.Pesdk.UI.Widgets.Colorpicker.HueView+IOnHueChangedListenerImplementor, xamarin.ly.img.android.sdk.ui.mobile_ui.core", HueView_OnHueChangedListenerImplementor.class, __md_methods);
	}


	public HueView_OnHueChangedListenerImplementor ()
	{
		super ();
		if (getClass () == HueView_OnHueChangedListenerImplementor.class)
			mono.android.TypeManager.Activate ("LY.Img.Android.Pesdk.UI.Widgets.Colorpicker.HueView+IOnHueChangedListenerImplementor, xamarin.ly.img.android.sdk.ui.mobile_ui.core", "", this, new java.lang.Object[] {  });
	}


	public void onHueChanged (float hue)
	{
		n_onHueChanged (hue);
	}

	private native void n_onHueChanged (float p0);

	/**
	 * Objects added here stay reachable from this peer until monodroidClearReferences runs.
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
